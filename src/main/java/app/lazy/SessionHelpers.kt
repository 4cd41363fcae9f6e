package app.lazy

import android.app.ActivityManager
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.net.nsd.NsdManager
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.util.SparseArray
import android.view.KeyEvent
import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.work.impl.WorkDatabase
import bausteine.Abschnitt
import bausteine.Abstand
import app.crypto.codec.JournalState as EinstellungsZustand
import app.crypto.codec.JournalInterval as SyncIntervall
import app.ui.BackupSettingsCallbacks as EinstellungsHandlungen
import app.ui.ActionButton
import app.ui.ComposeContentSlots
import app.ui.ComposeScreenLambda
import app.ui.SnapshotSummaryContent
import handshake.HandshakeStart
import io.gitlab.sylanor.magnolienotes.daten.Bestand
import io.gitlab.sylanor.magnolienotes.daten.ZeitPapierkorb
import io.gitlab.sylanor.magnolienotes.journal.SnapshotManifest
import java.io.File
import java.io.IOException
import java.lang.ref.WeakReference
import java.lang.reflect.Method
import java.nio.channels.FileChannel
import java.nio.file.StandardOpenOption
import java.util.BitSet
import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlinx.serialization.KSerializer
import kotlinx.serialization.serializer
import kotlinx.serialization.serializerOrNull
import androidx.savedstate.findViewTreeSavedStateRegistryOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import app.sync2.JsonEncoder as CanonicalJson
import sicherheit.Crypto
import app.contact.EigeneIdentitaet as Identity
import sicherheit.SessionException
import sicherung.SicherungsStatus
import sitzung.SecureSession
import ui.*
import app.sync.TrashScreenLambda
import app.sync2.TelefonUiState as TelefonZustand

abstract class SessionHelpers {
    abstract fun resolve(target: Any?): Any?

    abstract fun reset()

    abstract fun accepts(target: Any?): Boolean

    /** The merged holder's statics, under the names the callers use. */
    companion object {
        @JvmStatic
        var nsdManager: NsdManager?
            get() = app.lazy.nsdManager
            set(value) { app.lazy.nsdManager = value }

        @JvmStatic
        var registrationListener: NsdManager.RegistrationListener?
            get() = app.lazy.registrationListener
            set(value) { app.lazy.registrationListener = value }

        @JvmStatic
        var lastIdentity: Identity?
            get() = localIdentity
            set(value) { localIdentity = value }

        /** Writes the attachment's content into [uri] (WriteAttachmentJob); false when it can't. */
        @JvmStatic
        fun writeAttachment(context: android.content.Context, uri: android.net.Uri, anhang: io.gitlab.sylanor.magnolienotes.daten.Anhang): Boolean =
            app.sync.WriteAttachmentJob(context, uri, anhang).run()

        @JvmStatic
        fun buildJsonConfig(builderAction: (d2.h_2) -> Unit): d2.r_2 = createJson(builderAction)

        @JvmStatic
        @Composable
        fun telefonPanel(telefon: TelefonZustand, sync: () -> Unit, computer: (String) -> Unit) = TelefonLeiste(telefon, sync, computer)

        @JvmStatic
        @Composable
        fun renderSyncPanel(telefon: TelefonZustand, sync: () -> Unit, computer: (String) -> Unit) = TelefonLeiste(telefon, sync, computer)

        @JvmStatic
        @Composable
        fun renderScreen(zustand: EinstellungsZustand, bestand: Bestand, handlungen: EinstellungsHandlungen) =
            EinstellungenInhalt(zustand, bestand, handlungen)

        /** The import page (ButtonContent mode 1 restarts it under this name). */
        @JvmStatic
        @Composable
        fun renderFileDialogs(ergebnis: SicherungsStatus, beschaeftigt: Boolean, beiDatei: () -> Unit, beiOrdner: () -> Unit, modifier: Modifier) =
            SicherungsAbschnitt(ergebnis, beschaeftigt, beiDatei, beiOrdner, modifier)
    }
}

@get:JvmName("primaryStore")
@set:JvmName("primaryStore")
var primaryStore: Any? = null

@get:JvmName("canvasScope")
@set:JvmName("canvasScope")
var canvasScope: androidx.compose.ui.graphics.Canvas? = null

@get:JvmName("sharedDrawScope")
@set:JvmName("sharedDrawScope")
var sharedDrawScope: androidx.compose.ui.graphics.drawscope.CanvasDrawScope? = null

@get:JvmName("nsdManager")
@set:JvmName("nsdManager")
var nsdManager: NsdManager? = null

@get:JvmName("registrationListener")
@set:JvmName("registrationListener")
var registrationListener: NsdManager.RegistrationListener? = null

@get:JvmName("localIdentity")
@set:JvmName("localIdentity")
var localIdentity: Identity? = null

@get:JvmName("discoveryActive")
@set:JvmName("discoveryActive")
var discoveryActive: Boolean = false

@get:JvmName("reflectedMethod")
@set:JvmName("reflectedMethod")
var reflectedMethod: Method? = null

/**
 * Flattens a 2D array column by column: all rows of the first column come first.
 */
fun flatten2D(array: Array<ShortArray>): ByteArray {
    val rows = array.size
    val cols = array[0].size
    val result = ByteArray(rows * cols)
    for (col in 0 until cols) {
        for (row in 0 until rows) {
            result[col * rows + row] = array[row][col].toByte()
        }
    }
    return result
}

/**
 * Flattens a 3D array in the order x, z, y.
 *
 * For symmetric arrays only the entries with x <= z are written.
 */
fun flatten3D(array: Array<Array<ShortArray>>, isSymmetric: Boolean): ByteArray {
    val sizeY = array.size
    val sizeX = array[0].size
    val sizeZ = array[0][0].size
    val result = if (isSymmetric) {
        ByteArray((sizeX + 1) * sizeX / 2 * sizeY)
    } else {
        ByteArray(sizeY * sizeX * sizeZ)
    }

    var index = 0
    for (x in 0 until sizeX) {
        for (z in 0 until sizeZ) {
            for (y in 0 until sizeY) {
                if (!isSymmetric || x <= z) {
                    result[index] = array[y][x][z].toByte()
                    index++
                }
            }
        }
    }
    return result
}

/** Unpacks a 2D ByteArray into an Array<ShortArray>, index gibt den start des arrays an */
fun unpack2D(yto: Array<ShortArray>, array: ByteArray, index: Int): Int {
    val sizeY = yto.size
    val sizeX = yto[0].size

    for (x in 0 until sizeX) {
        for (y in 0 until sizeY) {
            yto[y][x] = (array[index + x * sizeY + y].toInt() and 255).toShort()
        }
    }
    return sizeY * sizeX
}

/**
 * Returns an Array<Array<ShortArray>> with the given size triple, where the fields are filled with
 * random byte values. For symmetric arrays only the entries with y <= z are filled.
 */
@OptIn(ExperimentalUnsignedTypes::class)
fun randomCube(
    values: L2.b_2,
    sizeX: Int,
    sizeY: Int,
    sizeZ: Int,
    isSymmetric: Boolean,
): Array<Array<ShortArray>> {
    val array =
        if (isSymmetric) {
            ByteArray((sizeY + 1) * sizeY / 2 * sizeX)
        } else {
            ByteArray(sizeX * sizeY * sizeZ)
        }
    values.nextBytes(array)
    val iArr =
        Array(sizeX) {
            Array(sizeY) {
                ShortArray(sizeZ)
            }
        }
    var index = 0
    for (y in 0 until sizeY) {
        for (z in 0 until sizeZ) {
            for (x in 0 until sizeX) {
                if (!isSymmetric || y <= z) {
                    iArr[x][y][z] = ((array.asUByteArray()[index]).toShort())
                    index += 1
                }
            }
        }
    }
    return iArr
}

/**
 * Unpacks a 3D ByteArray into an Array<Array<ShortArray>>, offset gibt den start des arrays an.
 */
@OptIn(ExperimentalUnsignedTypes::class)
fun unpack3D(iArr: Array<Array<ShortArray>>, array: ByteArray, offset: Int, symmetric: Boolean): Int {
    val sizeX = iArr.size
    val sizeY = iArr[0].size
    val sizeZ = iArr[0][0].size
    var index = 0

    for (y in 0 until sizeY) {
        for (z in 0 until sizeZ) {
            for (x in 0 until sizeX) {
                if (!symmetric || y <= z) {
                    iArr[x][y][z] = ((array[offset + index].toUByte()).toShort())
                    index++
                }
            }
        }
    }
    return index
}

/**
 * Returns an xSize by ySize array filled with random byte values.
 *
 * @param values: generator for filling the array
 * @return The created array
 */
@OptIn(ExperimentalUnsignedTypes::class)
fun randomMatrix(values: L2.b_2, xSize: Int, ySize: Int): Array<ShortArray> {
    val array = ByteArray(xSize * ySize)
    values.nextBytes(array)
    val iArr = Array(xSize) { ShortArray(ySize) }
    var index = 0
    for (y in 0 until ySize) {
        for (x in 0 until xSize) {
            iArr[x][y] = (array.asUByteArray()[index].toShort())
            index += 1
        }
    }
    return iArr
}

fun copy2D(array: Array<ShortArray>): Array<ShortArray> =
    Array(array.size) { i -> t1.J_2.y(array[i]) }

fun copy3D(array: Array<Array<ShortArray>>): Array<Array<ShortArray>> =
    Array(array.size) { i -> Array(array[0].size) { j -> t1.J_2.y(array[i][j]) } }

fun futureFromCallback(resolver: N0.j_2<Any?>): com.google.common.util.concurrent.ListenableFuture<Any?> =
    androidx.concurrent.futures.CallbackToFutureAdapter.getFuture(resolver)

@Suppress("DEPRECATION")
fun readResultParcelable(key: String, bundle: Bundle): Any? {
    if (Build.VERSION.SDK_INT >= 34) {
        return T0.a_2.a(bundle, key, e.b_2::class.java)
    }
    val resultClass = e.b_2::class.java
    val parcelable: Parcelable? = bundle.getParcelable(key)
    return if (!resultClass.isInstance(parcelable)) null else parcelable
}

fun tagText(tagClass: Int, tagNo: Int): String {
    val prefix = when (tagClass) {
        64 -> "[APPLICATION "
        128 -> "[CONTEXT "
        192 -> "[PRIVATE "
        else -> "[UNIVERSAL "
    }
    return prefix + tagNo + "]"
}

fun requireContextTag(tagged: g2.G_2) {
    val tagClass = tagged.tagClass
    if (tagClass != 128) {
        val found = when (tagClass) {
            64 -> "APPLICATION"
            128 -> "CONTEXT"
            192 -> "PRIVATE"
            else -> "UNIVERSAL"
        }
        throw IllegalStateException("Expected " + "CONTEXT" + " tag but found " + found)
    }
}

fun objectsEqual(first: Any?, second: Any?): Boolean =
    first === second || first != null && second != null && first == second

@Throws(SessionException::class)
fun buildSecureSession(
    eigen: Identity,
    partnerKennung: String,
    partnerOeffentlich: String,
    start: HandshakeStart,
    antwort: JsonObject,
): SecureSession {
    val erwarteteFelder = setOf("", "", "", "", "", "", "")
    val kern = start.kern
    val startHash = Crypto.hash(arrayOf(CanonicalJson.encode(kern)))
    if (antwort.keys == erwarteteFelder) {
        if (antwort["magnolie"]?.jsonPrimitive?.contentOrNull == "baum-fs1-antwort") {
            if (antwort[""]?.jsonPrimitive?.contentOrNull == partnerKennung) {
                val eigeneKennung = eigen.kennung
                if (antwort[""]?.jsonPrimitive?.contentOrNull == eigeneKennung && antwort[""] == kern[""]) {
                    if (Crypto.constantTimeEquals(
                            Crypto.decode(32, antwort["startHash"]?.jsonPrimitive?.contentOrNull),
                            startHash,
                        )
                    ) {
                        val ohneMac = JsonObject(antwort.filterKeys { it != "mac" })
                        val basis = Crypto.sharedKey(eigen.geheim, partnerOeffentlich, eigeneKennung, partnerKennung)
                        val macBytes = Crypto.decode(32, antwort["mac"]?.jsonPrimitive?.contentOrNull)
                        if (!Crypto.constantTimeEquals(macBytes, Crypto.mac(basis, "".toByteArray(Charsets.UTF_8), ohneMac))) {
                            throw SessionException("Die Antwort auf die sichere Sitzung ist ungültig.")
                        }
                        val partnerEphemer = Crypto.decode(32, ohneMac[""]?.jsonPrimitive?.contentOrNull)
                        return deriveSession(start.ephemerGeheim, partnerEphemer, basis, kern, ohneMac)
                    }
                }
            }
        }
    }
    throw SessionException("Die Antwort auf die sichere Sitzung ist ungültig.")
}

/** Derives the session keys from the ephemeral agreement and the handshake transcript. */
fun deriveSession(
    ephemerGeheim: ByteArray,
    partnerEphemer: ByteArray,
    basis: ByteArray,
    kern: JsonObject,
    antwortKern: JsonObject,
): SecureSession {
    val wurzel = Crypto.agree(ephemerGeheim, partnerEphemer)
    val transkript = Crypto.hash(
        arrayOf(CanonicalJson.encode(kern), byteArrayOf(0), CanonicalJson.encode(antwortKern)),
    )
    val transkriptMac = Crypto.mac(
        basis,
        "".toByteArray(Charsets.UTF_8),
        buildJsonObject { put("transkript", Crypto.encode(transkript)) },
    )
    val schluessel = Crypto.hkdf(
        wurzel,
        transkriptMac,
        Crypto.DOMAIN + "".toByteArray(Charsets.UTF_8) + transkript,
        64,
    )
    val sessionId = kern[""]?.jsonPrimitive?.contentOrNull ?: ""
    return SecureSession(
        sessionId,
        transkript,
        schluessel.copyOfRange(0, 32),
        schluessel.copyOfRange(32, 64),
    )
}

@Throws(SessionException::class)
fun openSecureMessage(
    sitzung: SecureSession,
    eigeneKennung: String,
    partnerKennung: String,
    umschlag: JsonObject,
): Pair<JsonObject, String> {
    if (sitzung.consumed) {
        throw SessionException("Die sichere Sitzung ist bereits verbraucht.")
    }
    sitzung.consumed = true
    val erwarteteFelder = setOf("magnolie", "", "", "", "mid", "nonce", "daten")
    if (umschlag.keys == erwarteteFelder) {
        if (umschlag["magnolie"]?.jsonPrimitive?.contentOrNull == "baum-fs1") {
            if (umschlag[""]?.jsonPrimitive?.contentOrNull == partnerKennung) {
                if (umschlag[""]?.jsonPrimitive?.contentOrNull == eigeneKennung) {
                    if (umschlag[""]?.jsonPrimitive?.contentOrNull == sitzung.sessionId) {
                        val nachrichtId = umschlag["mid"]?.jsonPrimitive?.contentOrNull ?: ""
                        // Only validates the format of the message id.
                        Crypto.decode(16, nachrichtId)
                        val kopf = JsonObject(umschlag.filterKeys { it != "daten" })
                        val nonce = Crypto.decode(12, kopf["nonce"]?.jsonPrimitive?.contentOrNull)
                        val geschuetzt = Crypto.decodeOrNull(umschlag["daten"]?.jsonPrimitive?.contentOrNull ?: "")
                            ?: throw SessionException("Die sichere Nachricht ist ungültig.")
                        if (geschuetzt.size < 16) {
                            throw SessionException("Die sichere Nachricht ist ungültig.")
                        }
                        val plainBytes = try {
                            Crypto.decrypt(
                                sitzung.kenc,
                                nonce,
                                geschuetzt,
                                "".toByteArray(Charsets.UTF_8) + CanonicalJson.encode(kopf),
                            )
                        } catch (_: Exception) {
                            throw SessionException("Die sichere Nachricht ließ sich nicht öffnen.")
                        }
                        val plain = try {
                            CanonicalJson.json.parseToJsonElement(String(plainBytes, Charsets.UTF_8)).jsonObject
                        } catch (_: Exception) {
                            throw SessionException("Der Inhalt ist unlesbar.")
                        }
                        return plain to nachrichtId
                    }
                }
            }
        }
    }
    throw SessionException("Die sichere Nachricht ist ungültig.")
}

fun verifySecureReply(
    sitzung: SecureSession,
    umschlag: JsonObject,
    antwort: JsonObject?,
): Boolean {
    if (antwort == null) return false
    // Antwort-Form, Sitzung, Nachrichten-Id und Transkript-MAC
    if (antwort.keys == setOf("magnolie", "", "mid", "mac")) {
        if (antwort["magnolie"]?.jsonPrimitive?.contentOrNull == "") {
            if (antwort[""]?.jsonPrimitive?.contentOrNull == sitzung.sessionId && antwort["mid"] == umschlag["mid"]) {
                val ohneMac = JsonObject(antwort.filterKeys { it != "mac" })
                val mac = try {
                    Crypto.decode(32, antwort["mac"]?.jsonPrimitive?.contentOrNull)
                } catch (_: SessionException) {
                    return false
                }
                return Crypto.constantTimeEquals(mac, computeTranscriptMac(sitzung, umschlag, ohneMac))
            }
        }
    }
    return false
}

fun computeTranscriptMac(
    sitzung: SecureSession,
    umschlag: JsonObject,
    antwort: JsonObject,
): ByteArray {
    val umschlagHash = Crypto.hash(arrayOf(CanonicalJson.encode(umschlag))).joinToString("") { "%02x".format(it) }
    val inhalt = buildJsonObject {
        put("transkript", Crypto.encode(sitzung.transkript))
        put("umschlagHash", umschlagHash)
        put("", antwort)
    }
    return Crypto.mac(sitzung.kack, "".toByteArray(Charsets.UTF_8), inhalt)
}

fun buildSecureReply(sitzung: SecureSession, umschlag: JsonObject): JsonObject {
    val kern = buildJsonObject {
        put("magnolie", "")
        put("", sitzung.sessionId)
        put("mid", umschlag.getValue("mid"))
    }
    return buildJsonObject {
        for ((key, value) in kern) {
            put(key, value)
        }
        put("mac", Crypto.encode(computeTranscriptMac(sitzung, umschlag, kern)))
    }
}

fun startSecureSession(eigen: Identity, partnerKennung: String, partnerOeffentlich: String): HandshakeStart {
    val (ephemerGeheim, ephemerOeffentlich) = Crypto.ephemeralKeyPair()
    val eigeneKennung = eigen.kennung
    val kern = buildJsonObject {
        put("magnolie", "baum-fs1-start")
        put("", eigeneKennung)
        put("", partnerKennung)
        put("", Crypto.encode(Crypto.randomBytes(16)))
        put("", Crypto.encode(ephemerOeffentlich))
    }
    val basis = Crypto.sharedKey(eigen.geheim, partnerOeffentlich, eigeneKennung, partnerKennung)
    val nachricht = buildJsonObject {
        for ((key, value) in kern) {
            put(key, value)
        }
        put("mac", Crypto.encode(Crypto.mac(basis, "".toByteArray(Charsets.UTF_8), kern)))
    }
    return HandshakeStart(nachricht, kern, ephemerGeheim)
}

fun sealSecureMessage(
    sitzung: SecureSession,
    eigeneKennung: String,
    partnerKennung: String,
    inhalt: JsonObject,
    transportId: String,
): JsonObject {
    val nonce = Crypto.randomBytes(12)
    val kopf = buildJsonObject {
        put("magnolie", "baum-fs1")
        put("", eigeneKennung)
        put("", partnerKennung)
        put("", sitzung.sessionId)
        put("mid", transportId)
        put("nonce", Crypto.encode(nonce))
    }
    val klartext = CanonicalJson.encode(inhalt)
    val aad = "".toByteArray(Charsets.UTF_8) + CanonicalJson.encode(kopf)
    val geschuetzt = Crypto.encrypt(sitzung.kenc, nonce, klartext, aad)
    return buildJsonObject {
        for ((key, value) in kopf) {
            put(key, value)
        }
        put("daten", Crypto.encode(geschuetzt))
    }
}

fun queryForLong(context: Context, uri: Uri, column: String): Long {
    val resolver = context.contentResolver
    var cursor: Cursor? = null
    try {
        cursor = resolver.query(uri, arrayOf(column), null, null, null)
        if (!cursor!!.moveToFirst() || cursor.isNull(0)) {
            return 0L
        }
        return cursor.getLong(0)
    } catch (error: Exception) {
        Log.w("DocumentFile", "Failed query: $error")
        return 0L
    } finally {
        closeQuietly(cursor)
    }
}

fun queryForString(context: Context, uri: Uri, column: String): String? {
    val resolver = context.contentResolver
    var cursor: Cursor? = null
    try {
        cursor = resolver.query(uri, arrayOf(column), null, null, null)
        if (!cursor!!.moveToFirst() || cursor.isNull(0)) {
            return null
        }
        return cursor.getString(0)
    } catch (error: Exception) {
        Log.w("DocumentFile", "Failed query: $error")
        return null
    } finally {
        closeQuietly(cursor)
    }
}

fun closeQuietly(cursor: Cursor?) {
    if (cursor != null) {
        try {
            cursor.close()
        } catch (error: RuntimeException) {
            throw error
        } catch (_: Exception) {
        }
    }
}

fun findSerializer(module: kotlinx.serialization.modules.SerializersModule, type: KType, failOnMissingTypeArgSerializer: Boolean): KSerializer<*>? =
    if (failOnMissingTypeArgSerializer) {
        module.serializer(type)
    } else {
        module.serializerOrNull(type)
    }

fun setSavedStateOwner(view: View, owner: m1.f?) {
    view.setViewTreeSavedStateRegistryOwner(owner)
}

@Throws(IOException::class)
fun syncDirectory(ordner: File) {
    FileChannel.open(ordner.toPath(), StandardOpenOption.READ).use { channel ->
        channel.force(true)
    }
}

fun throwUnspecifiedSize() {
    throw IllegalStateException("Size is unspecified")
}

fun repack(value: Long): Long = a.b_2.k((value shr 32).toInt(), (value and 0xffffffffL).toInt())

fun wrapWorkSpecIfNeeded(schedulers: List<*>, workSpec: C1.o_2): C1.o_2 {
    val hasDelegateName = workSpec.input.hasKeyWithValueOfType("androidx.work.multiprocess.RemoteListenableDelegatingWorker.ARGUMENT_REMOTE_LISTENABLE_WORKER_NAME", String::class.java)
    val hasPackageName = workSpec.input.hasKeyWithValueOfType("androidx.work.impl.workers.RemoteListenableWorker.ARGUMENT_PACKAGE_NAME", String::class.java)
    val hasClassName = workSpec.input.hasKeyWithValueOfType("androidx.work.impl.workers.RemoteListenableWorker.ARGUMENT_CLASS_NAME", String::class.java)
    return if (!hasDelegateName && hasPackageName && hasClassName) {
        val builder = t1.D_2()
        builder.putAll(workSpec.input)
        @Suppress("UNCHECKED_CAST")
        val values = LinkedHashMap<String, Any?>(builder.build().keyValueMap)
        values["androidx.work.multiprocess.RemoteListenableDelegatingWorker.ARGUMENT_REMOTE_LISTENABLE_WORKER_NAME"] = workSpec.workerClassName
        val input = t1.h_2(values)
        androidx.work.Data.toByteArrayInternal(input)
        workSpec.copy(workerClassName = "androidx.work.multiprocess.RemoteListenableDelegatingWorker", input = input)
    } else {
        workSpec
    }
}

@Composable
fun SicherungsAbschnitt(
    status: SicherungsStatus,
    beschaeftigt: Boolean,
    beiDatei: () -> Unit,
    beiOrdner: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        Modifier.fillMaxSize()
            .background(Farben.hintergrund, RectangleShape)
            .verticalScroll(rememberScrollState()),
    ) {
        Abschnitt(
            titel = stringResource(2131427596),
            beschreibung = stringResource(2131427586),
            inhalt = SicherungsTexte.einleitung,
        )
        Abschnitt(
            titel = stringResource(2131427585),
            beschreibung = stringResource(2131427588),
            inhalt = { SicherungsKnoepfe(beiDatei, beiOrdner, status, beschaeftigt) },
        )
        Abschnitt(titel = stringResource(2131427582), inhalt = SicherungsTexte.hinweis)
        Abstand(20)
    }
}

fun packInts(high: Int, low: Int): Long = (low.toLong() and 0xffffffffL) or (high.toLong() shl 32)

@Composable
fun EinstellungenInhalt(zustand: EinstellungsZustand, bestand: Bestand, handlungen: EinstellungsHandlungen) {
    val infoManifest = remember { mutableStateOf<SnapshotManifest?>(null) }
    val wiederherstellManifest = remember { mutableStateOf<SnapshotManifest?>(null) }
    val loeschManifest = remember { mutableStateOf<SnapshotManifest?>(null) }
    val bestandAuswahl = remember { mutableStateOf<String?>(null) }
    val bestandFrage = remember { mutableStateOf(false) }
    val papierkorbAuswahl = remember { mutableStateOf<String?>(null) }
    val manifestMitText = remember { mutableStateOf<Pair<SnapshotManifest, String>?>(null) }
    val anzahlText = remember(zustand.maximum) { mutableStateOf(zustand.maximum.toString()) }
    val exportAuswahl = remember { mutableStateOf<String?>(null) }
    val passwort = remember { mutableStateOf("") }
    val grenzAenderung = remember { mutableStateOf<String?>(null) }
    val grenzBestaetigt = remember { mutableStateOf(false) }
    val limits = handlungen.limits
    val grenzeText = remember(limits.maximum) { mutableStateOf(limits.maximum.toString()) }
    val intervalle = listOf(
        SyncIntervall.AUS,
        SyncIntervall.SECHS_STUNDEN,
        SyncIntervall.ZWOELF_STUNDEN,
        SyncIntervall.TAEGLICH,
        SyncIntervall.WOECHENTLICH,
    )
    val intervallTexte = listOf(2131427630, 2131427629, 2131427628, 2131427648, 2131427651)

    val papierkorbWert = papierkorbAuswahl.value
    if (papierkorbWert != null) {
        AlertDialog(
            onDismissRequest = { papierkorbAuswahl.value = null },
            confirmButton = { zeige(ActionButton(handlungen, papierkorbWert, papierkorbAuswahl.alias(), 0)) },
            dismissButton = { AbbrechenKnopf { papierkorbAuswahl.value = null } },
            title = EinstellungsTexte.papierkorbTitel,
            text = EinstellungsTexte.papierkorbText,
        )
    }

    Column(
        Modifier.fillMaxSize()
            .background(Farben.hintergrund, RectangleShape)
            .verticalScroll(rememberScrollState()),
    ) {
        Abschnitt(
            titel = stringResource(2131427752),
            beschreibung = stringResource(2131427750),
            inhalt = { zeige(ComposeScreenLambda(4, bestand, handlungen, bestandAuswahl.alias(), bestandFrage.alias())) },
        )
        // Papierkorb entries stay visible for 30 days.
        val aktuelleEintraege = bestand.zeiterfassung.papierkorb.filter { eintrag: ZeitPapierkorb ->
            Math.addExact(eintrag.removedMs, 2592000000L) > System.currentTimeMillis()
        }
        if (aktuelleEintraege.isNotEmpty()) {
            Abschnitt(
                titel = stringResource(2131427978) + "" + stringResource(2131427752),
                inhalt = { PapierkorbListe(aktuelleEintraege, handlungen, papierkorbAuswahl) },
            )
        }
        Abschnitt(
            titel = stringResource(2131427649),
            beschreibung = stringResource(2131427632),
            inhalt = { IntervallAuswahl(zustand, intervalle, intervallTexte, anzahlText, handlungen) },
        )
        Abschnitt(
            titel = stringResource(2131427803),
            beschreibung = stringResource(2131427797),
            inhalt = { zeige(ComposeContentSlots(handlungen, exportAuswahl.alias(), 4)) },
        )
        Abschnitt(
            titel = stringResource(2131427415),
            beschreibung = stringResource(2131427396),
            inhalt = { GrenzenAbschnitt(handlungen, grenzeText, grenzBestaetigt, grenzAenderung) },
        )
        Abschnitt(
            titel = stringResource(2131427640),
            inhalt = { zeige(ComposeScreenLambda(6, zustand, loeschManifest.alias(), wiederherstellManifest.alias(), infoManifest.alias())) },
        )
    }

    val infoWert = infoManifest.value
    if (infoWert != null) {
        AlertDialog(
            onDismissRequest = { infoManifest.value = null },
            confirmButton = { SchliessenKnopf { infoManifest.value = null } },
            title = EinstellungsTexte.infoTitel,
            text = { zeige(SnapshotSummaryContent(infoWert, 0)) },
        )
    }

    val wiederherstellWert = wiederherstellManifest.value
    if (wiederherstellWert != null) {
        AlertDialog(
            onDismissRequest = { wiederherstellManifest.value = null },
            confirmButton = {
                zeige(ComposeScreenLambda(7, handlungen, wiederherstellWert, wiederherstellManifest.alias(), manifestMitText.alias()))
            },
            dismissButton = { AbbrechenKnopf { wiederherstellManifest.value = null } },
            title = EinstellungsTexte.wiederherstellenTitel,
            text = { zeige(SnapshotSummaryContent(wiederherstellWert, 1)) },
        )
    }

    val loeschWert = loeschManifest.value
    if (loeschWert != null) {
        AlertDialog(
            onDismissRequest = { loeschManifest.value = null },
            confirmButton = { zeige(TrashScreenLambda(handlungen, loeschWert, loeschManifest.alias(), 6)) },
            dismissButton = { AbbrechenKnopf { loeschManifest.value = null } },
            title = EinstellungsTexte.loeschenTitel,
            text = EinstellungsTexte.loeschenText,
        )
    }

    val manifestPaar = manifestMitText.value
    if (manifestPaar != null) {
        val (manifest, text) = manifestPaar
        AlertDialog(
            onDismissRequest = { manifestMitText.value = null },
            confirmButton = { zeige(ComposeScreenLambda(8, handlungen, manifest, manifestMitText.alias(), text)) },
            dismissButton = { AbbrechenKnopf { manifestMitText.value = null } },
            title = EinstellungsTexte.ueberschreibenTitel,
            text = { zeige(SnapshotSummaryContent(manifest, 2)) },
        )
    }

    val bestandWert = bestandAuswahl.value
    if (bestandWert != null) {
        AlertDialog(
            onDismissRequest = { bestandAuswahl.value = null },
            confirmButton = { zeige(ActionButton(handlungen, bestandWert, bestandAuswahl.alias(), 2)) },
            dismissButton = { AbbrechenKnopf { bestandAuswahl.value = null } },
            title = EinstellungsTexte.bestandTitel,
            text = EinstellungsTexte.bestandText,
        )
    }

    if (bestandFrage.value) {
        AlertDialog(
            onDismissRequest = { bestandFrage.value = false },
            confirmButton = { zeige(ComposeContentSlots(handlungen, bestandFrage.alias(), 5)) },
            dismissButton = { AbbrechenKnopf { bestandFrage.value = false } },
            title = EinstellungsTexte.bestandFrageTitel,
            text = { BestandUebersicht(bestand) },
        )
    }

    val exportWert = exportAuswahl.value
    if (exportWert != null) {
        AlertDialog(
            onDismissRequest = { exportAuswahl.value = null },
            confirmButton = { zeige(ActionButton(exportWert, handlungen, exportAuswahl.alias())) },
            dismissButton = { AbbrechenKnopf { exportAuswahl.value = null } },
            title = EinstellungsTexte.exportTitel,
            text = { ExportText(exportWert, exportAuswahl) },
        )
    }

    val grenzWert = grenzAenderung.value
    if (grenzWert != null) {
        AlertDialog(
            onDismissRequest = {
                grenzAenderung.value = null
                grenzBestaetigt.value = false
            },
            confirmButton = { zeige(ComposeScreenLambda(3, grenzWert, handlungen, grenzAenderung.alias(), grenzBestaetigt.alias())) },
            dismissButton = { GrenzeAbbrechen(grenzAenderung, grenzBestaetigt) },
            title = EinstellungsTexte.grenzeTitel,
            text = { GrenzeText(grenzWert, grenzAenderung) },
        )
    }

    val ergebnis = handlungen.importErgebnis
    if (handlungen.passwortNoetig && ergebnis == null) {
        AlertDialog(
            onDismissRequest = handlungen.schliessen,
            confirmButton = { zeige(ComposeContentSlots(handlungen, passwort.alias(), 0)) },
            dismissButton = { zeige(ComposeContentSlots(handlungen, passwort.alias(), 1)) },
            title = EinstellungsTexte.passwortTitel,
            text = { PasswortFeld(passwort) },
        )
    }
    if (ergebnis != null) {
        AlertDialog(
            onDismissRequest = handlungen.schliessen,
            confirmButton = { zeige(ComposeContentSlots(handlungen, passwort.alias(), 2)) },
            dismissButton = { zeige(ComposeContentSlots(handlungen, passwort.alias(), 3)) },
            title = EinstellungsTexte.ergebnisTitel,
            text = { ImportErgebnisText(ergebnis) },
        )
    }
}

/** A screen state as the compiled contents take it (G.h0_2), viewing the same state. */
@Suppress("UNCHECKED_CAST")
private fun MutableState<*>.alias(): G.h0_2 = G.p0_2(this as androidx.compose.runtime.State<Any?>)

/** Draws a compiled content (composer, changed) in place. */
@Composable
private fun zeige(inhalt: Function2<Any?, Any?, Any?>) {
    inhalt(G.p_2.of(androidx.compose.runtime.currentComposer), 0)
}

fun setFlag(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

fun createJson(builderAction: (d2.h_2) -> Unit): d2.r_2 =
    kotlinx.serialization.json.Json(kotlinx.serialization.json.Json.Default) { builderAction(this) }

@Composable
fun TelefonLeiste(telefon: TelefonZustand, sync: () -> Unit, computer: (String) -> Unit) {
    val menueOffen = remember { mutableStateOf(false) }
    val syncBeschreibung = stringResource(2131427778)
    val mehrBeschreibung = stringResource(2131427924)
    val modus = telefon.sharedPreferencesValues?.get("auto_mode")
    val manuell = if (modus != null) modus == JsonPrimitive("manual") else !telefon.personalAutoWifi
    Row {
        if (manuell) {
            val peer = telefon.peer
            if (peer != null && peer.status == "paired") {
                IconButton(
                    onClick = sync,
                    modifier = Modifier.semantics { contentDescription = syncBeschreibung },
                    enabled = peer.online,
                    content = TelefonSymbole.sync,
                )
            }
        }
        Box {
            IconButton(
                onClick = { menueOffen.value = true },
                modifier = Modifier.semantics { contentDescription = mehrBeschreibung },
                content = TelefonSymbole.mehr,
            )
            app.ui.PeerMenue(telefon, { peer -> if (peer != null) computer(peer.id) }, menueOffen, mehrBeschreibung)
        }
    }
}

/** Returns the first child node that has [kind], stopping at a layout node. */
@Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
fun firstChildOfKind(node: androidx.compose.ui.node.DelegatableNode, kind: Int): androidx.compose.ui.Modifier.Node? {
    var child = (node as androidx.compose.ui.Modifier.Node).node.child
    if (child != null && (child.aggregateChildKindSet and kind) != 0) {
        while (child != null) {
            val kindSet = child.kindSet
            if ((kindSet and 2) != 0) {
                return null
            }
            if ((kindSet and kind) != 0) {
                return child
            }
            child = child.child
        }
        return null
    }
    return null
}

fun checkContentUriTriggerLimit(workDatabase: WorkDatabase, configuration: t1.b_2, continuation: u1.o_2) {
    val pending = mutableListOf(continuation)
    var alreadyEnqueued = 0
    var currentEnqueued = 0
    while (pending.isNotEmpty()) {
        val work = pending.removeLast().work as List<*>
        currentEnqueued += work.count { !((it as t1.K_2).workSpec.constraints.contentUriTriggers as Collection<*>).isEmpty() }
    }
    if (currentEnqueued == 0) {
        return
    }
    val statement = j1.s_2.acquire(
        "Select COUNT(*) FROM workspec WHERE LENGTH(content_uri_triggers)<>0 AND state NOT IN (2, 3, 5)",
        0,
    )
    val database = workDatabase
    database.assertNotSuspendingTransaction()
    val cursor = database.query(statement)
    try {
        if (cursor.moveToFirst()) {
            alreadyEnqueued = cursor.getInt(0)
        }
    } finally {
        cursor.close()
        statement.release()
    }
    val limit = configuration.contentUriTriggerWorkersLimit
    if (alreadyEnqueued + currentEnqueued > limit) {
        throw IllegalArgumentException(
            "Too many workers with contentUriTriggers are enqueued:\ncontentUriTrigger workers limit: " +
                limit + ";\nalready enqueued count: " + alreadyEnqueued + ";\ncurrent enqueue operation count: " +
                currentEnqueued +
                ".\nTo address this issue you can: \n1. enqueue less workers or batch some of workers with content uri triggers together;\n2. increase limit via Configuration.Builder.setContentUriTriggerWorkersLimit;\nPlease beware that workers with content uri triggers immediately occupy slots in JobScheduler so no updates to content uris are missed.",
        )
    }
}

fun comparePacked(first: Long, second: Long): Int {
    val firstSet = (first and 0xffffffffL).toInt() != 0
    val secondSet = (second and 0xffffffffL).toInt() != 0
    if (firstSet != secondSet) {
        return if (firstSet) -1 else 1
    }
    return Math.signum(Float.fromBits((first shr 32).toInt()) - Float.fromBits((second shr 32).toInt())).toInt()
}

@Suppress("UNCHECKED_CAST")
fun createWorkManager(context: Context, configuration: t1.b_2): u1.r_2 {
    val workTaskExecutor = E1.b_2(configuration.taskExecutor)
    val applicationContext = context.applicationContext
    val queryExecutor = workTaskExecutor.serialTaskExecutor
    val useTestDatabase = context.resources.getBoolean(2130837507)
    val clock = configuration.clock
    // Room's builder, its checks and RoomDatabase.init are reached through WorkDatabase.create.
    val database = WorkDatabase.create(applicationContext, queryExecutor, clock, useTestDatabase)

    val trackers = A1.m_2(context.applicationContext, workTaskExecutor)
    val processor = u1.e_2(context.applicationContext, configuration, workTaskExecutor, database)
    return androidx.work.impl.WorkManagerImpl(context.applicationContext, configuration, workTaskExecutor, database, trackers, processor)
}

fun dispatchUnhandledKeyEventPre(view: View, event: KeyEvent): Boolean {
    var handled = false
    if (Build.VERSION.SDK_INT < 28) {
        var manager = view.getTag(2131099724) as W0.r_2?
        var reference: WeakReference<*>? = null
        if (manager == null) {
            manager = W0.r_2()
            manager.a = null
            manager.b = null
            manager.c = null
            view.setTag(2131099724, manager)
        }
        val lastEvent = manager.c
        if (lastEvent == null || lastEvent.get() !== event) {
            manager.c = WeakReference(event)
            if (manager.b == null) {
                manager.b = SparseArray<WeakReference<View>>()
            }
            val capturedKeys = manager.b
            if (event.action == KeyEvent.ACTION_UP) {
                val index = capturedKeys.indexOfKey(event.keyCode)
                if (index >= 0) {
                    reference = capturedKeys.valueAt(index) as WeakReference<*>
                    capturedKeys.removeAt(index)
                }
            }
            if (reference == null) {
                reference = capturedKeys.get(event.keyCode) as WeakReference<*>?
            }
            if (reference != null) {
                val target = reference.get() as View?
                if (target != null && target.isAttachedToWindow) {
                    val listeners = target.getTag(2131099725) as ArrayList<*>?
                    if (listeners != null) {
                        val lastIndex = listeners.size - 1
                        if (lastIndex >= 0) {
                            // Registered listeners are not of a supported callback type.
                            throw ClassCastException()
                        }
                    }
                }
                handled = true
            }
        }
    }
    return handled
}

fun sameValue(first: Int, second: Int): Boolean = first == second

@Composable
fun rememberFlingBehavior(): p.o_2 {
    val density = LocalDensity.current
    val decay = remember(density.density) { m.y_2(B.b0_2(density)) }
    return remember(decay) { p.o_2(decay) }
}

fun generationalId(spec: C1.o_2): C1.j_2 = C1.j_2(spec.id, spec.generation)

fun findSavedStateOwner(view: View): m1.f? =
    view.findViewTreeSavedStateRegistryOwner()
