/*
 * Runs two installs of the app in one Robolectric process to test pairing by file.
 * ZweiteInstallation redirects filesDir into a subfolder b and returns itself as application
 * context, so Ablage and CategoryHost build a separate store for B. After both trees get key
 * pairs, A holds one invitation e1 with a fixed 32-byte key valid for 600 seconds, and B's request
 * carries a MAC over its other fields under that key. A takes the request once in mode 2 and fills
 * antwort; B then runs mode 3 on a forged copy, on an answer whose validity ends now, and finally
 * on the genuine answer.
 */
package app.sync

import android.content.Context
import android.content.ContextWrapper
import androidx.test.core.app.ApplicationProvider
import app.contact.AppException
import app.contact.Base64Codec
import app.contact.CategoryHost
import io.gitlab.sylanor.magnolienotes.MagnolieApp
import io.gitlab.sylanor.magnolienotes.baum.DateiPaarungsAusgang
import io.gitlab.sylanor.magnolienotes.baum.Einladung
import io.gitlab.sylanor.magnolienotes.daten.Ablage
import io.gitlab.sylanor.magnolienotes.daten.Baumzustand
import io.gitlab.sylanor.magnolienotes.daten.Partner
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import sicherheit.Crypto

/**
 * Pairing by file between two installs, each with its own storage: A answers B's request to its
 * invitation once (SyncActionFunction mode 2), B takes the answer (mode 3) only when it is genuine
 * and in time.
 */
@RunWith(RobolectricTestRunner::class)
class FilePairingTest {
    private val app = ApplicationProvider.getApplicationContext<MagnolieApp>()

    /**
     * getApplicationContext returns this so code that asks for the app context still sees the
     * redirected files directory.
     */
    private class ZweiteInstallation(basis: Context) : ContextWrapper(basis) {
        private val ordner = File(basis.filesDir, "b").apply { mkdirs() }
        override fun getApplicationContext(): Context = this
        override fun getFilesDir(): File = ordner
    }

    @Test
    fun theInvitationIsAnsweredOnceAndAForgedOrExpiredAnswerIsRefused() {
        // awaitReady must report true before the first host and its store are used.
        assertTrue(runBlocking { app.awaitReady() })
        val a = CategoryHost.getInstance(app)
        val zweite = ZweiteInstallation(app)
        Ablage.ensureReady(zweite)
        val b = CategoryHost.getInstance(zweite)
        // Each tree gets its own key pair before any pairing, since the request's zweig and A's
        // answer are built from these identities.
        for (host in listOf(a, b)) {
            val (geheim, oeffentlich) = Crypto.ephemeralKeyPair()
            host.ablage.aendereBaum { it.copy(oeffentlich = Crypto.encode(oeffentlich), geheim = Crypto.encode(geheim)) }
        }
        val jetzt = System.currentTimeMillis() / 1000
        // A fixed key of the bytes 0 to 31, so the request's MAC and B's later check use the same
        // bytes.
        val schluessel = ByteArray(32) { it.toByte() }
        a.ablage.aendereBaum { it.copy(einladungen = listOf(Einladung("e1", Base64Codec.encode(schluessel), jetzt + 600))) }
        // Builds the request without beweis first, then adds beweis as the MAC of exactly those
        // fields under the invitation key with a prefix ending in a NUL byte; only nonce differs
        // between calls.
        fun anfrage(nonce: Byte): JsonObject {
            val ohne = buildJsonObject {
                put("magnolie", "baum-paarung-2"); put("paarung", "e1"); put("nonce", Base64Codec.encode(ByteArray(16) { nonce }))
                put("zweig", b.identitaet()!!.toJson())
            }
            return JsonObject(ohne + ("beweis" to JsonPrimitive(Base64Codec.encode(Crypto.mac(schluessel, "magnolie-pair-request-v2\u0000".toByteArray(), ohne)))))
        }
        val anfrage = anfrage(1)
        val antwort = Ref.ObjectRef<JsonObject>()
        // Mode 2 runs inside aendereBaum on A's tree and writes its answer into antwort; the
        // result is cast back to Baumzustand to become the new tree.
        a.ablage.aendereBaum { SyncActionFunction(a.identitaet(), anfrage, "127.0.0.1", antwort, Ref.BooleanRef(), 2)(it) as Baumzustand }
        val kennungB = b.ablage.baum.value.kennung
        // A stores the partner's id cut to 32 characters (the tree's own ids are 36-character UUIDs).
        assertTrue(a.findPartner(kennungB.take(32))!!.vertraut && a.ablage.baum.value.einladungen.isEmpty())
        assertEquals(kennungB.take(32), a.ablage.baum.value.postfach.single().partnerKennung)
        // The invitation is used up: another request to it is refused.
        val zweite2 = runCatching { a.ablage.aendereBaum { SyncActionFunction(a.identitaet(), anfrage(2), "127.0.0.1", Ref.ObjectRef<JsonObject>(), Ref.BooleanRef(), 2)(it) as Baumzustand } }
        assertTrue(zweite2.exceptionOrNull() is AppException)

        // B records the request it sent for e1 with the same expiry, so mode 3 has an outgoing
        // entry to complete.
        b.ablage.aendereBaum { it.copy(dateiPaarungsAusgang = listOf(DateiPaarungsAusgang("e1", anfrage.toString(), jetzt + 600))) }
        val partnerA = Partner(a.ablage.baum.value.kennung, oeffentlich = a.ablage.baum.value.oeffentlich, adresse = "127.0.0.1", bestaetigt = true, vertraut = true)
        // Runs mode 3 on B with the clock fixed at jetzt and returns the thrown exception, or null
        // when the answer is taken.
        fun nimm(antwort: JsonObject, gueltigBis: Long) = runCatching {
            val pruefung = buildJsonObject { put("anfrage", anfrage); put("antwort", antwort); put("schluessel", Base64Codec.encode(schluessel)); put("gueltigBis", gueltigBis) }
            b.ablage.aendereBaum { SyncActionFunction(pruefung, { jetzt }, partnerA, { "" }, "e1", 3)(it) as Baumzustand }
        }.exceptionOrNull()
        val zweigA = antwort.element.getValue("zweig").jsonObject
        // Changes only the name inside A's zweig, so the check in mode 3 must refuse the answer.
        val gefaelscht = JsonObject(antwort.element + ("zweig" to JsonObject(zweigA + ("name" to JsonPrimitive("Mallory")))))
        assertTrue(nimm(gefaelscht, jetzt + 600) is AppException)
        // With gueltigBis equal to jetzt the answer counts as expired and is refused.
        assertTrue(nimm(antwort.element, jetzt) is AppException)
        // Neither refused answer may have added a partner to B.
        assertTrue(b.ablage.baum.value.partner.isEmpty())

        assertEquals(null, nimm(antwort.element, jetzt + 600))
        assertEquals(partnerA, b.findPartner(partnerA.kennung))
        assertTrue(b.ablage.baum.value.dateiPaarungsAusgang.single().abgeschlossen)
    }
}
