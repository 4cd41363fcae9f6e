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
import einstellungen.EinstellungsZustand
import einstellungen.SyncIntervall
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
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import sicherheit.CanonicalJson
import sicherheit.Crypto
import sicherheit.Identity
import sicherheit.SessionException
import sicherung.SicherungsStatus
import sitzung.SecureSession
import ui.*
import verbindung.TelefonZustand

abstract class SessionHelpers {
    abstract fun resolve(target: n0.h_2): Any?

    abstract fun reset()

    abstract fun accepts(target: n0.h_2): Boolean
}

@get:JvmName("primaryStore")
@set:JvmName("primaryStore")
var primaryStore: Z.g_2? = null

@get:JvmName("canvasScope")
@set:JvmName("canvasScope")
var canvasScope: Z.c_2? = null

@get:JvmName("sharedDrawScope")
@set:JvmName("sharedDrawScope")
var sharedDrawScope: b0.b_2? = null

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

fun futureFromCallback(resolver: N0.j_2): N0.l_2 {
    val completer = N0.i_2()
    completer.c = N0.n_2()
    val future = N0.l_2(completer)
    completer.b = future
    completer.a = resolver.javaClass
    try {
        val tag = resolver.a(completer)
        if (tag != null) {
            completer.a = tag
        }
    } catch (error: Exception) {
        future.b.i(error)
    }
    return future
}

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
    val tagClass = tagged.d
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

fun objectsEqual(first: Any?, second: g2.s_2?): Boolean =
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
                val eigeneKennung = eigen.id
                if (antwort[""]?.jsonPrimitive?.contentOrNull == eigeneKennung && antwort[""] == kern[""]) {
                    if (Crypto.constantTimeEquals(
                            Crypto.decode(32, antwort["startHash"]?.jsonPrimitive?.contentOrNull),
                            startHash,
                        )
                    ) {
                        val ohneMac = JsonObject(antwort.filterKeys { it != "mac" })
                        val basis = Crypto.sharedKey(eigen.privateKey, partnerOeffentlich, eigeneKennung, partnerKennung)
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
    val eigeneKennung = eigen.id
    val kern = buildJsonObject {
        put("magnolie", "baum-fs1-start")
        put("", eigeneKennung)
        put("", partnerKennung)
        put("", Crypto.encode(Crypto.randomBytes(16)))
        put("", Crypto.encode(ephemerOeffentlich))
    }
    val basis = Crypto.sharedKey(eigen.privateKey, partnerOeffentlich, eigeneKennung, partnerKennung)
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

@Suppress("UNCHECKED_CAST")
fun findSerializer(module: f2.a_2, type: KType, failOnMissingTypeArgSerializer: Boolean): KSerializer<*>? {
    val rootClass = c2.f0_2.e(type)
    val isNullable = type.isMarkedNullable
    val typeArguments = type.arguments.map { projection ->
        requireNotNull(projection.type) {
            "Star projections in type arguments are not allowed, but had ${projection.type}"
        }
    }
    val cachedSerializer: KSerializer<*>? = if (typeArguments.isEmpty()) {
        if (c2.e0_2.c(rootClass)) {
            f2.a_2.e(module, rootClass)
        }
        if (!isNullable) Y1.f.a.d(rootClass) else Y1.f.b.d(rootClass)
    } else {
        val result = if (!isNullable) Y1.f.c.b(rootClass, typeArguments) else Y1.f.d.b(rootClass, typeArguments)
        result.getOrNull()
    }
    if (cachedSerializer != null) {
        return cachedSerializer
    }
    val serializer: KSerializer<*>? = if (typeArguments.isEmpty()) {
        t1.J_2.b0(rootClass) ?: run {
            f2.a_2.e(module, rootClass)
            if (c2.e0_2.c(rootClass)) Y1.c_2(rootClass) else null
        }
    } else {
        val argumentSerializers = t1.J_2.c0(module, typeArguments, failOnMissingTypeArgSerializer) ?: return null
        t1.J_2.R(rootClass, argumentSerializers) { typeArguments[0].classifier } ?: run {
            if ((module.a as Map<*, *>)[rootClass] != null) {
                throw ClassCastException()
            }
            if (c2.e0_2.c(rootClass)) Y1.c_2(rootClass) else null
        }
    }
    if (serializer == null) {
        return null
    }
    return if (isNullable) Z1.a_2.a(serializer) else serializer
}

fun setSavedStateOwner(view: View, owner: m1.f?) {
    view.setTag(2131099733, owner)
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
    val hasDelegateName = workSpec.e.c("androidx.work.multiprocess.RemoteListenableDelegatingWorker.ARGUMENT_REMOTE_LISTENABLE_WORKER_NAME")
    val hasPackageName = workSpec.e.c("androidx.work.impl.workers.RemoteListenableWorker.ARGUMENT_PACKAGE_NAME")
    val hasClassName = workSpec.e.c("androidx.work.impl.workers.RemoteListenableWorker.ARGUMENT_CLASS_NAME")
    return if (!hasDelegateName && hasPackageName && hasClassName) {
        val builder = t1.D_2()
        builder.a(workSpec.e.a)
        @Suppress("UNCHECKED_CAST")
        val values = builder.a as LinkedHashMap<String, Any?>
        values["androidx.work.multiprocess.RemoteListenableDelegatingWorker.ARGUMENT_REMOTE_LISTENABLE_WORKER_NAME"] = workSpec.c
        val input = t1.h_2(values)
        t.v_2.e(input)
        C1.o_2.b(
            workSpec, null, null, "androidx.work.multiprocess.RemoteListenableDelegatingWorker", input, 0,
            0L, 0, 0, 0L, 0, 16777195,
        )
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
    val anzahlText = remember(zustand.snapshotAnzahl) { mutableStateOf(zustand.snapshotAnzahl.toString()) }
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
            confirmButton = { PapierkorbBestaetigen(handlungen, papierkorbWert, papierkorbAuswahl) },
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
            inhalt = { BestandAbschnitt(bestand, handlungen, bestandAuswahl, bestandFrage) },
        )
        // Papierkorb entries stay visible for 30 days.
        val aktuelleEintraege = bestand.papierkorb.eintraege.filter { eintrag: ZeitPapierkorb ->
            Math.addExact(eintrag.zeit, 2592000000L) > System.currentTimeMillis()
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
            inhalt = { ExportAbschnitt(handlungen, exportAuswahl) },
        )
        Abschnitt(
            titel = stringResource(2131427415),
            beschreibung = stringResource(2131427396),
            inhalt = { GrenzenAbschnitt(handlungen, grenzeText, grenzBestaetigt, grenzAenderung) },
        )
        Abschnitt(
            titel = stringResource(2131427640),
            inhalt = { SnapshotListe(zustand, wiederherstellManifest, infoManifest, loeschManifest) },
        )
    }

    val infoWert = infoManifest.value
    if (infoWert != null) {
        AlertDialog(
            onDismissRequest = { infoManifest.value = null },
            confirmButton = { SchliessenKnopf { infoManifest.value = null } },
            title = EinstellungsTexte.infoTitel,
            text = { ManifestDetails(infoWert) },
        )
    }

    val wiederherstellWert = wiederherstellManifest.value
    if (wiederherstellWert != null) {
        AlertDialog(
            onDismissRequest = { wiederherstellManifest.value = null },
            confirmButton = {
                WiederherstellenBestaetigen(handlungen, wiederherstellWert, manifestMitText, wiederherstellManifest)
            },
            dismissButton = { AbbrechenKnopf { wiederherstellManifest.value = null } },
            title = EinstellungsTexte.wiederherstellenTitel,
            text = { WiederherstellenText(wiederherstellWert) },
        )
    }

    val loeschWert = loeschManifest.value
    if (loeschWert != null) {
        AlertDialog(
            onDismissRequest = { loeschManifest.value = null },
            confirmButton = { LoeschenBestaetigen(handlungen, loeschWert, loeschManifest) },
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
            confirmButton = { UeberschreibenBestaetigen(handlungen, manifest, text, manifestMitText) },
            dismissButton = { AbbrechenKnopf { manifestMitText.value = null } },
            title = EinstellungsTexte.ueberschreibenTitel,
            text = { UeberschreibenText(manifest) },
        )
    }

    val bestandWert = bestandAuswahl.value
    if (bestandWert != null) {
        AlertDialog(
            onDismissRequest = { bestandAuswahl.value = null },
            confirmButton = { BestandBestaetigen(handlungen, bestandWert, bestandAuswahl) },
            dismissButton = { AbbrechenKnopf { bestandAuswahl.value = null } },
            title = EinstellungsTexte.bestandTitel,
            text = EinstellungsTexte.bestandText,
        )
    }

    if (bestandFrage.value) {
        AlertDialog(
            onDismissRequest = { bestandFrage.value = false },
            confirmButton = { BestandFrageBestaetigen(handlungen, bestandFrage) },
            dismissButton = { AbbrechenKnopf { bestandFrage.value = false } },
            title = EinstellungsTexte.bestandFrageTitel,
            text = { BestandUebersicht(bestand) },
        )
    }

    val exportWert = exportAuswahl.value
    if (exportWert != null) {
        AlertDialog(
            onDismissRequest = { exportAuswahl.value = null },
            confirmButton = { ExportBestaetigen(exportWert, handlungen, exportAuswahl) },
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
            confirmButton = { GrenzeBestaetigen(grenzWert, handlungen, grenzBestaetigt, grenzAenderung) },
            dismissButton = { GrenzeAbbrechen(grenzAenderung, grenzBestaetigt) },
            title = EinstellungsTexte.grenzeTitel,
            text = { GrenzeText(grenzWert, grenzAenderung) },
        )
    }

    val ergebnis = handlungen.importErgebnis
    if (handlungen.passwortNoetig && ergebnis == null) {
        AlertDialog(
            onDismissRequest = handlungen.schliessen,
            confirmButton = { PasswortBestaetigen(handlungen, passwort) },
            dismissButton = { PasswortAbbrechen(handlungen, passwort) },
            title = EinstellungsTexte.passwortTitel,
            text = { PasswortFeld(passwort) },
        )
    }
    if (ergebnis != null) {
        AlertDialog(
            onDismissRequest = handlungen.schliessen,
            confirmButton = { ErgebnisBestaetigen(handlungen, passwort) },
            dismissButton = { ErgebnisAbbrechen(handlungen, passwort) },
            title = EinstellungsTexte.ergebnisTitel,
            text = { ImportErgebnisText(ergebnis) },
        )
    }
}

fun setFlag(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

@Suppress("UNCHECKED_CAST")
fun createJson(builderAction: (d2.h_2) -> Unit): d2.r_2 {
    val from = d2.c_2.d
    val builder = d2.h_2()
    val configuration = from.a
    builder.a = configuration.a
    builder.b = configuration.f
    builder.c = configuration.b
    builder.d = configuration.c
    builder.e = configuration.e
    val prettyPrintIndent = configuration.g
    builder.f = prettyPrintIndent
    builder.g = configuration.h
    val classDiscriminator = configuration.j
    builder.h = classDiscriminator
    val classDiscriminatorMode = configuration.p
    builder.i = classDiscriminatorMode
    builder.j = configuration.l
    builder.k = configuration.m
    builder.l = configuration.n
    builder.m = configuration.o
    builder.n = configuration.k
    builder.o = configuration.d
    val useArrayPolymorphism = configuration.i
    builder.p = useArrayPolymorphism
    builder.q = from.b
    builderAction(builder)
    if (useArrayPolymorphism) {
        if (classDiscriminator != "type") {
            throw IllegalArgumentException("Class discriminator should not be specified when array polymorphism is specified")
        }
        if (classDiscriminatorMode != d2.a_2.POLYMORPHIC) {
            throw IllegalArgumentException("useArrayPolymorphism option can only be used if classDiscriminatorMode in a default POLYMORPHIC state.")
        }
    }
    if (!builder.e) {
        if (prettyPrintIndent != "    ") {
            throw IllegalArgumentException("Indent should not be specified when default printing mode is used")
        }
    } else if (prettyPrintIndent != "    ") {
        for (symbol in prettyPrintIndent) {
            if (symbol != ' ' && symbol != '\t' && symbol != '\r' && symbol != '\n') {
                throw IllegalArgumentException(
                    "Only whitespace, tab, newline and carriage return are allowed as pretty print symbols. Had $prettyPrintIndent",
                )
            }
        }
    }
    val finalArrayPolymorphism = builder.p
    val finalDiscriminator = builder.h
    val jsonConfiguration = d2.j_2(
        builder.a, builder.c, builder.d, builder.o, builder.e, builder.b, builder.f, builder.g,
        finalArrayPolymorphism, finalDiscriminator, builder.n, builder.j, builder.k, builder.l, builder.m, builder.i,
    )
    val module = builder.q
    val json = d2.r_2(jsonConfiguration, module)
    if (module != f2.b_2.a) {
        val validator = e2.z_2(0, finalDiscriminator, finalArrayPolymorphism)
        val contextual = (module.a as Map<*, *>).entries.iterator()
        if (contextual.hasNext()) {
            val entry = contextual.next()
            entry.key as KClass<*>
            if (entry.value == null) {
                throw NoWhenBranchMatchedException()
            }
            throw ClassCastException()
        }
        for ((baseClass, subclasses) in module.b as Map<*, *>) {
            baseClass as KClass<*>
            for ((subclass, subclassSerializer) in subclasses as Map<*, *>) {
                val actualClass = subclass as KClass<*>
                val actualSerializer = subclassSerializer as KSerializer<*>
                val descriptor = actualSerializer.descriptor
                val kind = descriptor.kind
                if (kind is a2.d_2 || kind == a2.j_2.b) {
                    throw IllegalArgumentException(
                        "Serializer for ${actualClass.simpleName} can't be registered as a subclass for polymorphic serialization because its kind $kind is not concrete. To work with multiple hierarchies, register it as a base class.",
                    )
                }
                val arrayMode = validator.a
                if (!arrayMode && (kind == a2.l_2.c || kind == a2.l_2.d || kind is a2.f || kind is a2.k_2)) {
                    throw IllegalArgumentException(
                        "Serializer for ${actualClass.simpleName} of kind $kind cannot be serialized polymorphically with class discriminator.",
                    )
                }
                if (!arrayMode) {
                    for (i in 0 until descriptor.elementsCount) {
                        val name = descriptor.getElementName(i)
                        if (name == validator.b) {
                            throw IllegalArgumentException(
                                "Polymorphic serializer for $actualClass has property '$name' that conflicts with JSON class discriminator. You can either change class discriminator in JsonConfiguration, rename property with @SerialName annotation or fall back to array polymorphism",
                            )
                        }
                    }
                }
            }
        }
        for ((baseClass, provider) in module.c as Map<*, *>) {
            baseClass as KClass<*>
            provider as (Any) -> Any?
        }
        for ((baseClass, provider) in module.e as Map<*, *>) {
            baseClass as KClass<*>
            provider as (String?) -> Any?
        }
    }
    return json
}

@Composable
fun TelefonLeiste(telefon: TelefonZustand, sync: () -> Unit, computer: (String) -> Unit) {
    val menueOffen = remember { mutableStateOf(false) }
    val syncBeschreibung = stringResource(2131427778)
    val mehrBeschreibung = stringResource(2131427924)
    val modus = telefon.optionen?.get("auto_mode")
    val manuell = if (modus != null) modus == JsonPrimitive("manual") else !telefon.automatisch
    Row {
        if (manuell) {
            val peer = telefon.peer
            if (peer != null && peer.syncVerfuegbar) {
                IconButton(
                    onClick = sync,
                    modifier = Modifier.semantics { contentDescription = syncBeschreibung },
                    enabled = peer.syncBereit,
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
            DropdownMenu(
                expanded = menueOffen.value,
                onDismissRequest = { menueOffen.value = false },
            ) {
                TelefonMenue(telefon, computer, menueOffen, mehrBeschreibung)
            }
        }
    }
}

/** Returns the first child node that has [kind], stopping at a layout node. */
fun firstChildOfKind(node: o0.n_2, kind: Int): S.p_2? {
    var child = (node as S.p_2).c.h
    if (child != null && (child.f_2 and kind) != 0) {
        while (child != null) {
            val kindSet = child.e
            if ((kindSet and 2) != 0) {
                return null
            }
            if ((kindSet and kind) != 0) {
                return child
            }
            child = child.h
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
        val work = pending.removeLast().d as List<*>
        currentEnqueued += work.count { !((it as t1.K_2).b.j.i as Collection<*>).isEmpty() }
    }
    if (currentEnqueued == 0) {
        return
    }
    val dao = workDatabase.u()
    val statement = j1.s_2.i(
        0,
        "Select COUNT(*) FROM workspec WHERE LENGTH(content_uri_triggers)<>0 AND state NOT IN (2, 3, 5)",
    )
    val database = dao.a_3
    database.b()
    val cursor = a.b_2.V(database, statement)
    try {
        if (cursor.moveToFirst()) {
            alreadyEnqueued = cursor.getInt(0)
        }
    } finally {
        cursor.close()
        statement.l()
    }
    val limit = configuration.j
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
    val workTaskExecutor = E1.b_2(configuration.c)
    val applicationContext = context.applicationContext
    val queryExecutor = workTaskExecutor.a
    val useTestDatabase = context.resources.getBoolean(2130837507)
    val clock = configuration.d
    val builder: j1.p_2
    if (useTestDatabase) {
        builder = j1.p_2(applicationContext, null)
        builder.i = true
    } else {
        if ("androidx.work.workdb".isBlank()) {
            throw IllegalArgumentException("Cannot build a database with null or empty name. If you are trying to create an in memory database, use Room.inMemoryDatabaseBuilder")
        }
        builder = j1.p_2(applicationContext, "androidx.work.workdb")
        builder.h = Q.h_2(applicationContext)
    }
    builder.f = queryExecutor
    val cleanupCallback = u1.a_2(clock)
    val callbacks = builder.c
    callbacks.add(cleanupCallback)
    builder.a(u1.c_2.h)
    builder.a(u1.f(applicationContext, 2, 3))
    builder.a(u1.c_2.i)
    builder.a(u1.c_2.j)
    builder.a(u1.f(applicationContext, 5, 6))
    builder.a(u1.c_2.k)
    builder.a(u1.c_2.l)
    builder.a(u1.c_2.m)
    builder.a(u1.f(applicationContext))
    builder.a(u1.f(applicationContext, 10, 11))
    builder.a(u1.c_2.d)
    builder.a(u1.c_2.e)
    builder.a(u1.c_2.f)
    builder.a(u1.c_2.g)
    builder.a(u1.f(applicationContext, 21, 22))
    builder.k = false
    builder.l = true
    val configuredQueryExecutor = builder.f
    if (configuredQueryExecutor == null && builder.g == null) {
        val ioExecutor = h.b_2.c
        builder.g = ioExecutor
        builder.f = ioExecutor
    } else if (configuredQueryExecutor != null && builder.g == null) {
        builder.g = configuredQueryExecutor
    } else if (configuredQueryExecutor == null) {
        builder.f = builder.g
    }
    val notRequiredFrom = builder.p
    val startAndEndVersions = builder.o
    if (notRequiredFrom != null) {
        for (version in notRequiredFrom) {
            val intValue = (version as Number).toInt()
            if (startAndEndVersions.contains(intValue)) {
                throw IllegalArgumentException(
                    "Inconsistency detected. A Migration was supplied to addMigration(Migration... migrations) that has a start or end version equal to a start version supplied to fallbackToDestructiveMigrationFrom(int... startVersions). Start version: $intValue",
                )
            }
        }
    }
    val openHelperFactory = builder.h ?: C0.a_2('\u0000', 23)
    if (builder.m > 0L) {
        if (builder.b != null) {
            throw IllegalArgumentException("Required value was null.")
        }
        throw IllegalArgumentException("Cannot create auto-closing database for an in-memory database.")
    }
    val allowMainThreadQueries = builder.i
    var journalMode = builder.j
    val builderContext = builder.a
    if (journalMode == j1.q_2.AUTOMATIC) {
        val manager = builderContext.getSystemService("activity") as? ActivityManager
        journalMode = if (manager != null && !manager.isLowRamDevice) {
            j1.q_2.WRITE_AHEAD_LOGGING
        } else {
            j1.q_2.TRUNCATE
        }
    }
    val finalQueryExecutor = builder.f ?: throw IllegalArgumentException("Required value was null.")
    val transactionExecutor = builder.g ?: throw IllegalArgumentException("Required value was null.")
    val databaseConfiguration = j1.e_2(
        builderContext, builder.b, openHelperFactory, builder.n, callbacks, allowMainThreadQueries, journalMode,
        finalQueryExecutor, transactionExecutor, builder.k, builder.l, startAndEndVersions, builder.d, builder.e,
    )

    // Room looks up the generated implementation by name.
    val fullPackage = WorkDatabase::class.java.getPackage()!!.name
    var canonicalName = WorkDatabase::class.java.canonicalName!!
    if (fullPackage.isNotEmpty()) {
        canonicalName = canonicalName.substring(fullPackage.length + 1)
    }
    val implName = canonicalName.replace('.', '_') + "_Impl"
    val database: WorkDatabase = try {
        val implClass = Class.forName(
            if (fullPackage.isEmpty()) implName else "$fullPackage.$implName",
            true,
            WorkDatabase::class.java.classLoader,
        )
        implClass.getDeclaredConstructor().newInstance() as WorkDatabase
    } catch (_: ClassNotFoundException) {
        throw RuntimeException("Cannot find implementation for ${WorkDatabase::class.java.canonicalName}. $implName does not exist")
    } catch (_: IllegalAccessException) {
        throw RuntimeException("Cannot access the constructor ${WorkDatabase::class.java.canonicalName}")
    } catch (_: InstantiationException) {
        throw RuntimeException("Failed to create an instance of ${WorkDatabase::class.java.canonicalName}")
    }

    database.c = database.e(databaseConfiguration)
    val requiredSpecs = database.i()
    val usedSpecs = BitSet()
    val autoMigrationSpecs = database.g
    val providedSpecs = databaseConfiguration.n
    for (spec in requiredSpecs) {
        val specClass = spec as Class<*>
        var foundIndex = -1
        for (i in providedSpecs.size - 1 downTo 0) {
            if (specClass.isAssignableFrom(providedSpecs[i].javaClass)) {
                usedSpecs.set(i)
                foundIndex = i
                break
            }
        }
        require(foundIndex >= 0) {
            "A required auto migration spec (${specClass.canonicalName}) is missing in the database configuration."
        }
        autoMigrationSpecs[specClass] = providedSpecs[foundIndex]
    }
    for (i in providedSpecs.size - 1 downTo 0) {
        if (!usedSpecs.get(i)) {
            throw IllegalArgumentException("Unexpected auto migration specs found. Annotate AutoMigrationSpec implementation with @ProvidedAutoMigrationSpec annotation or remove this spec from the builder.")
        }
    }
    for (autoMigration in database.g(autoMigrationSpecs) as List<k1.a_2>) {
        val container = databaseConfiguration.d
        val migrations = container.a
        val containsMigration = if (migrations.containsKey(autoMigration.a)) {
            val targets = migrations[autoMigration.a] as Map<*, *>? ?: emptyMap<Any, Any>()
            targets.containsKey(autoMigration.b)
        } else {
            false
        }
        if (!containsMigration) {
            container.a(autoMigration)
        }
    }
    WorkDatabase.r(j1.t_2::class.java, database.h())
    WorkDatabase.r(j1.a_2::class.java, database.h())
    database.h().setWriteAheadLoggingEnabled(databaseConfiguration.g == j1.q_2.WRITE_AHEAD_LOGGING)
    database.f = databaseConfiguration.e
    database.b = databaseConfiguration.h
    D1.l_2(databaseConfiguration.i)
    database.e = databaseConfiguration.f

    val requiredConverters = database.j()
    val usedConverters = BitSet()
    val providedConverters = databaseConfiguration.m
    for (entry in requiredConverters.entries) {
        val daoClass = entry.key as Class<*>
        for (converter in entry.value as List<Class<*>>) {
            var foundIndex = -1
            for (i in providedConverters.size - 1 downTo 0) {
                if (converter.isAssignableFrom(providedConverters[i].javaClass)) {
                    usedConverters.set(i)
                    foundIndex = i
                    break
                }
            }
            require(foundIndex >= 0) {
                "A required type converter ($converter) for ${daoClass.canonicalName} is missing in the database configuration."
            }
            database.k.put(converter, providedConverters[foundIndex])
        }
    }
    for (i in providedConverters.size - 1 downTo 0) {
        if (!usedConverters.get(i)) {
            throw IllegalArgumentException(
                "Unexpected type converter " + providedConverters[i] +
                    ". Annotate TypeConverter class with @ProvidedTypeConverter annotation or remove this converter from the builder.",
            )
        }
    }

    val trackers = A1.m_2(context.applicationContext, workTaskExecutor)
    val processor = u1.e_2(context.applicationContext, configuration, workTaskExecutor, database)
    val schedulersCreator = u1.s_2.c
    val schedulers = schedulersCreator.invoke(context, configuration, workTaskExecutor, database, trackers, processor) as List<*>
    return u1.r_2(context.applicationContext, configuration, workTaskExecutor, database, schedulers, processor, trackers)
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

fun generationalId(spec: C1.o_2): C1.j_2 = C1.j_2(spec.a, spec.t)

@Suppress("UNCHECKED_CAST")
fun findSavedStateOwner(view: View): m1.f? =
    generateSequence(view, m1.g_2.d as (View) -> View?)
        .mapNotNull(m1.g_2.e as (View) -> m1.f?)
        .firstOrNull()
