/*
 * Before each test, two engines get separate stores: the app's own and ZweiteInstallation with its
 * own files folder. Each gets a fresh ephemeral key pair, and each lists the other as a confirmed
 * baum-1 partner. Setting dienstAn in B's tree starts B's LAN server on a port the system picks,
 * and A's entry for B is written with that port. Messages then travel through
 * MagnolieEncoder.sendMessage, through the engine's postfach, or through MainActivity driven by
 * the compose rule. Results are read from B's eingang and A's postfach, and raw socket and frame
 * tests probe B's server limits. After each test B's service is switched off, its server stopped,
 * and the LAN address override cleared.
 */
package app.contact

import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeRight
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import app.sync.SharePairingJson
import app.sync.TaskActionLambda
import app.sync.RunInBackgroundAction
import io.gitlab.sylanor.magnolienotes.daten.KontaktSpur
import io.gitlab.sylanor.magnolienotes.daten.KontaktVorschlag
import app.sync2.PersonalSyncUtils
import java.net.Inet4Address
import java.net.NetworkInterface
import io.gitlab.sylanor.magnolienotes.MainActivity
import io.gitlab.sylanor.magnolienotes.bereitOhneEinfuehrung
import io.gitlab.sylanor.magnolienotes.daten.Aufgabe
import io.gitlab.sylanor.magnolienotes.daten.Freigabe
import io.gitlab.sylanor.magnolienotes.daten.Notiz
import androidx.test.core.app.ApplicationProvider
import app.crypto.codec.MagnolieEncoder
import io.gitlab.sylanor.magnolienotes.MagnolieApp
import io.gitlab.sylanor.magnolienotes.daten.Ablage
import io.gitlab.sylanor.magnolienotes.daten.Partner
import java.io.File
import java.net.ServerSocket
import java.net.Socket
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import sicherheit.Crypto
import utils.Toolkit

/**
 * Two engines of the app, each with its own storage, over loopback: A sends a baum-1 message
 * through the app's send path, B's LAN server (started by switching its tree service on) checks it,
 * puts it into its inbox and answers with the receipt A verifies.
 */
@RunWith(RobolectricTestRunner::class)
class PartnerServerTest {
    /**
     * An empty compose rule: the tests launch MainActivity themselves through ActivityScenario,
     * and the rule only finds and drives its nodes.
     */
    @get:Rule
    val rule = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<MagnolieApp>()

    /** A second install: its own application context and files folder. */
    private class ZweiteInstallation(basis: Context) : ContextWrapper(basis) {
        // B's files live in a subfolder b of the app's files folder, created when the wrapper is
        // built.
        private val ordner = File(basis.filesDir, "b").apply { mkdirs() }
        // Returning the wrapper itself keeps code that asks B's context for its application
        // context inside this wrapper and its files folder.
        override fun getApplicationContext(): Context = this
        override fun getFilesDir(): File = ordner
    }

    private lateinit var a: CategoryHost
    private lateinit var b: CategoryHost
    private lateinit var partnerB: Partner

    @Before
    fun zweiEngines() {
        assertTrue(runBlocking { app.awaitReady() })
        a = CategoryHost.getInstance(app)
        val zweite = ZweiteInstallation(app)
        // B's store must be ready before B's engine is fetched from it.
        Ablage.ensureReady(zweite)
        b = CategoryHost.getInstance(zweite)
        // New key pairs for each test, so no key carries over from a previous one.
        val (geheimA, oeffentlichA) = Crypto.ephemeralKeyPair()
        val (geheimB, oeffentlichB) = Crypto.ephemeralKeyPair()
        val kennungA = a.ablage.baum.value.kennung
        val kennungB = b.ablage.baum.value.kennung
        // Port 0 lets the system choose a free port; the actual port is read back once the server
        // is up.
        b.serverHolder.port = 0
        // B learns A's public key and confirmed baum-1 partnership, so it can check A's messages,
        // and switching dienstAn on starts B's server.
        b.ablage.aendereBaum {
            it.copy(oeffentlich = Crypto.encode(oeffentlichB), geheim = Crypto.encode(geheimB), dienstAn = true,
                partner = listOf(Partner(kennungA, oeffentlich = Crypto.encode(oeffentlichA), bestaetigt = true, protokoll = "baum-1")))
        }
        // The server starts asynchronously; the loop polls every 20 ms for at most five seconds
        // before the !! below fails.
        val frist = System.currentTimeMillis() + 5000
        while (b.serverHolder.server == null && System.currentTimeMillis() < frist) Thread.sleep(20)
        val port = (b.serverHolder.server!!.socket as ServerSocket).localPort
        // B as A sees it: loopback address, the port B's server actually bound, and B's public
        // key.
        partnerB = Partner(kennungB, oeffentlich = Crypto.encode(oeffentlichB), adresse = "127.0.0.1", port = port, bestaetigt = true, protokoll = "baum-1")
        // A gets its own keys and B as its only partner.
        a.ablage.aendereBaum { it.copy(oeffentlich = Crypto.encode(oeffentlichA), geheim = Crypto.encode(geheimA), partner = listOf(partnerB)) }
    }

    @After
    fun dienstAus() {
        // B's service goes off before its server is stopped, and lanAddresses is cleared because
        // one test overrides it.
        b.ablage.aendereBaum { it.copy(dienstAn = false) }
        b.serverHolder.stoppe()
        PersonalSyncUtils.lanAddresses = emptySet()
    }

    /**
     * Sends a notiz with text Hallo from A's identity to B's address and port. Tests pass a
     * prebuilt message in nachricht to send forged or foreign messages along the same path.
     */
    private fun senden(nachricht: JsonObject? = null) = MagnolieEncoder.sendMessage(
        a.identitaet()!!, partnerB, "notiz", buildJsonObject { put("text", "Hallo") }, "",
        PartnerVerbindung(partnerB.adresse, partnerB.port), nachricht,
    )

    @Test
    fun messageFromTheSendPathArrivesInThePartnersInboxWithItsReceipt() {
        val ergebnis = senden()

        // grund carries the failure reason and is shown when gelungen is false.
        assertTrue(ergebnis.grund, ergebnis.gelungen)
        // The counter of the first message sent to B is 1.
        assertEquals(1L, ergebnis.zaehler)
        val stueck = b.ablage.baum.value.eingang.single()
        assertEquals(a.ablage.baum.value.kennung, stueck.von)
        // The stored content is the payload with its kind added as art.
        assertEquals("""{"art":"notiz","text":"Hallo"}""", stueck.inhalt)
        // B counts one incoming message from A.
        assertEquals(1L, b.findPartner(a.ablage.baum.value.kennung)!!.zaehlerRein)
    }

    @Test
    fun forgedMessageAndMessageFromAStrangerAreRefused() {
        // A genuine legacy message from A to B with counter 1.
        val echt = Toolkit.buildLegacyMessage(a.identitaet()!!, partnerB.kennung, partnerB.oeffentlich, buildJsonObject { put("art", "notiz") }, 1)
        // Only the content is replaced after the message was built; all other fields stay as the
        // genuine message has them.
        val gefaelscht = JsonObject(echt + ("inhalt" to buildJsonObject { put("art", "aufgabe") }))
        assertFalse(senden(gefaelscht).gelungen)

        // A key pair B does not know for this sender: the MAC does not verify.
        val (fremdGeheim, _) = Crypto.ephemeralKeyPair()
        // A's identity with a secret key B has never seen.
        val fremd = a.identitaet()!!.copy(geheim = Crypto.encode(fremdGeheim))
        val ungueltig = Toolkit.buildLegacyMessage(fremd, partnerB.kennung, partnerB.oeffentlich, buildJsonObject { put("art", "notiz") }, 1)
        assertFalse(senden(ungueltig).gelungen)
        // Neither message reached B's inbox.
        assertTrue(b.ablage.baum.value.eingang.isEmpty())
    }

    /**
     * Writes the request to B's port one character at a time, pausing 200 ms per character when
     * langsam is set, then reads until the server closes. Write or read failures yield an empty
     * answer rather than failing the helper.
     */
    private fun antwortAuf(kopf: String, langsam: Boolean = false): String = Socket("127.0.0.1", partnerB.port).use { s ->
        s.soTimeout = 10_000
        // The server may close the connection while the request is still being written;
        // runCatching keeps the helper going so the answer can be read.
        runCatching {
            for (zeichen in kopf) {
                s.getOutputStream().write(zeichen.code)
                if (langsam) Thread.sleep(200)
            }
        }
        // readBytes reads until end of stream, so the server closing the connection ends the read.
        runCatching { s.getInputStream().readBytes() }.getOrDefault(ByteArray(0)).toString(Charsets.US_ASCII)
    }

    @Test
    fun oversizedOrSlowRequestsAreRefused() {
        // A declared length of 41943041 bytes is refused with 413 before any body is sent.
        val zuGross = antwortAuf("POST /magnolie/v1/nachricht HTTP/1.1\r\nContent-Length: 41943041\r\n\r\n")
        assertTrue(zuGross, zuGross.startsWith("HTTP/1.1 413"))
        // A path other than the message path is refused with 404.
        val unbekannt = antwortAuf("POST /magnolie/v1/anders HTTP/1.1\r\nContent-Length: 2\r\n\r\n{}")
        assertTrue(unbekannt, unbekannt.startsWith("HTTP/1.1 404"))

        // The whole connection is closed after the server's time limit, with no answer.
        b.serverHolder.zeitlimitMs = 1000
        val beginn = System.currentTimeMillis()
        // About 61 characters at 200 ms each would take over 12 seconds, far past the one-second
        // limit set above.
        val langsam = antwortAuf("POST /magnolie/v1/nachricht HTTP/1.1\r\nContent-Length: 2\r\n\r\n{}", langsam = true)
        // The connection was closed without any answer bytes.
        assertEquals("", langsam)
        // Returning within six seconds shows the time limit cut the connection short rather than
        // the slow write finishing.
        assertTrue(System.currentTimeMillis() - beginn < 6000)
        assertTrue(b.ablage.baum.value.eingang.isEmpty())
    }

    @Test
    fun aBluetoothFrameOverTheLimitGetsNoAnswerAndOneToAnUnknownPathIsRefused() {
        // A frame as BluetoothFraming writes it: a 4-byte length, then the JSON {pfad, nutzlast}.
        fun antwort(laenge: Int, text: String) = java.io.ByteArrayOutputStream().also { aus ->
            val rahmen = java.io.ByteArrayOutputStream().apply { java.io.DataOutputStream(this).run { writeInt(laenge); write(text.toByteArray()) } }
            // bearbeiten handles one frame read from the input stream and writes any answer frame
            // to the output stream.
            b.serverHolder.bearbeiten(rahmen.toByteArray().inputStream(), aus)
        }.toByteArray()
        // A frame declaring 41943041 bytes gets no answer at all.
        assertEquals(0, antwort(41943041, "{}").size)
        val text = """{"pfad":"/magnolie/v1/anders","nutzlast":{}}"""
        // The declared length equals the text length because the text is ASCII.
        val abgelehnt = antwort(text.length, text)
        // The first four bytes of the answer are its length prefix; the rest names 404 as the path
        // with an empty payload.
        assertEquals("""{"pfad":"404","nutzlast":{}}""", String(abgelehnt, 4, abgelehnt.size - 4))
    }

    /**
     * Sets B's dienstAn and waits up to five seconds until B's server is up or gone to match.
     */
    private fun dienstB(an: Boolean) {
        b.ablage.aendereBaum { it.copy(dienstAn = an) }
        val frist = System.currentTimeMillis() + 5000
        while ((b.serverHolder.server != null) != an && System.currentTimeMillis() < frist) Thread.sleep(20)
    }

    @Test
    fun aNoteAndATaskSwipedRightGoToTheirPartnerAndTheCheckShowsWhatStillWaits() {
        // The note is shared with B through a Freigabe, and the task lists B among its partners.
        a.ablage.setzeNotiz(Notiz("n1", titel = "Gruß", baumFreigabe = Freigabe("f1", partner = listOf(partnerB.kennung))))
        a.ablage.setzeAufgabe(Aufgabe("t1", "Steuer", standPartner = listOf(partnerB.kennung)))
        app.bereitOhneEinfuehrung()
        // A's engine as the launched activity uses it, whose postfach is checked below.
        val motor = CategoryHost.getInstance(app)
        ActivityScenario.launch<MainActivity>(Intent(app, MainActivity::class.java)).use {
            // Swiping to the right is "Abgleichen" unless the settings say otherwise.
            rule.onNodeWithText("Gruß").performTouchInput { swipeRight() }
            // The swipe's job runs on the main looper, which waitForIdle runs.
            rule.waitUntil(10_000) { rule.waitForIdle(); b.ablage.baum.value.eingang.size == 1 }
            rule.onNodeWithText("Aufgabe").performClick()
            rule.onNodeWithText("Steuer").performTouchInput { swipeRight() }
            // Waits until both sendings arrived at B and A's postfach holds nothing more.
            rule.waitUntil(10_000) { rule.waitForIdle(); b.ablage.baum.value.eingang.size == 2 && motor.ablage.baum.value.postfach.isEmpty() }
            // No toast has appeared while both deliveries succeeded.
            assertEquals(null, ShadowToast.getTextOfLatestToast())
            // With the partner gone the task waits in the postfach, and the check says so.
            dienstB(false)
            rule.onNodeWithText("Steuer").performTouchInput { swipeRight() }
            // With B's server down, the swipe ends in the toast Nicht gefunden.
            rule.waitUntil(10_000) { rule.waitForIdle(); ShadowToast.getTextOfLatestToast() == "Nicht gefunden" }
        }
        // Destructures the first two inbox entries in arrival order: note, then task.
        val (notiz, aufgabe) = b.ablage.baum.value.eingang.map { it.inhalt }
        assertTrue(notiz, notiz.contains("\"art\":\"notiz_sync\"") && notiz.contains("\"titel\":\"Gruß\""))
        // The task arrives with art aufgabe, its title and ersetzen set to true.
        assertTrue(aufgabe, aufgabe.contains("\"art\":\"aufgabe\"") && aufgabe.contains("\"titel\":\"Steuer\"") && aufgabe.contains("\"ersetzen\":true"))
    }

    @Test
    fun aSendungWaitsInThePostfachWhileThePartnerIsUnreachableAndGoesWithTheNextSave() {
        dienstB(false)
        // B is unreachable, so the sendung is queued in A's postfach.
        a.senden(partnerB.kennung, "notiz", buildJsonObject { put("text", "Hallo") })
        // probe(64) returns 0 here, and the sendung stays in the postfach.
        assertEquals(0, a.probe(64))
        assertEquals(listOf("notiz"), a.ablage.baum.value.postfach.map { it.art })
        assertTrue(b.ablage.baum.value.eingang.isEmpty())

        // Saving a task in the app runs its busy task, which then delivers the postfach. The app's
        // engine is fetched anew: the second install took the one-per-process slot.
        dienstB(true)
        // B's new server bound a new port, so A's entry for B is updated to it.
        partnerB = partnerB.copy(port = (b.serverHolder.server!!.socket as ServerSocket).localPort)
        a.ablage.aendereBaum { it.copy(partner = listOf(partnerB)) }
        app.bereitOhneEinfuehrung()
        val motor = CategoryHost.getInstance(app)
        ActivityScenario.launch<MainActivity>(Intent(app, MainActivity::class.java)).use {
            rule.onNodeWithText("Aufgabe").performClick()
            rule.onNodeWithText("+").performClick()
            // The new task's first text field takes its title.
            rule.onAllNodes(hasSetTextAction())[0].performTextReplacement("Einkauf")
            rule.onNodeWithText("Speichern").performScrollTo().performClick()
            // The save delivers the queued sendung, which empties A's postfach.
            rule.waitUntil(10_000) { motor.ablage.baum.value.postfach.isEmpty() }
        }
        // The note queued earlier is what B received.
        assertEquals("""{"art":"notiz","text":"Hallo"}""", b.ablage.baum.value.eingang.single().inhalt)
    }

    @Test
    fun aTaskSentToAChosenPartnerFromItsEditorArrivesInTheirInboxAndIsDelegatedToThem() {
        // B is named Bert in A's tree, so the task editor can list B by that name.
        a.ablage.aendereBaum { it.copy(partner = listOf(partnerB.copy(name = "Bert"))) }
        app.bereitOhneEinfuehrung()
        val motor = CategoryHost.getInstance(app)
        ActivityScenario.launch<MainActivity>(Intent(app, MainActivity::class.java)).use {
            rule.onNodeWithText("Aufgabe").performClick()
            rule.onNodeWithText("+").performClick()
            rule.onAllNodes(hasSetTextAction())[0].performTextReplacement("Einkauf")
            // Finds B's entry by substring, since the shown text may hold more than the name.
            rule.onNodeWithText("Bert", substring = true).performSemanticsAction(SemanticsActions.OnClick)
            rule.onNodeWithText("An Partner senden").performSemanticsAction(SemanticsActions.OnClick)
            rule.waitUntil(10_000) { b.ablage.baum.value.eingang.isNotEmpty() && motor.ablage.baum.value.postfach.isEmpty() }
        }
        val stueck = b.ablage.baum.value.eingang.single().inhalt
        assertTrue(stueck, stueck.contains("\"art\":\"aufgabe\"") && stueck.contains("\"titel\":\"Einkauf\""))
        val aufgabe = motor.ablage.aufgaben().single { it.titel == "Einkauf" }
        // The sent task is delegated to B and lists B as its partner.
        assertEquals(partnerB.kennung to listOf(partnerB.kennung), aufgabe.delegiertAn to aufgabe.standPartner)
    }

    @Test
    fun aConfirmedContactDeletionSuggestionGoesToThePartnerOnlyWithItsDeletionSync() {
        // A trace for raw contact 7 shared with B under freigabe f1, and a pending deletion
        // suggestion for the same contact.
        val spur = KontaktSpur("lk", 7, "f1", partner = partnerB.kennung)
        val vorschlag = KontaktVorschlag("v1", partnerB.kennung, "loeschen", "Anna", 7, "lk", freigabeId = "f1", version = 3, quelle = "q", geaendert = 9)
        // B is trusted with kontaktSync on but without kontaktLoeschSync.
        a.ablage.aendereBaum { it.copy(partner = listOf(partnerB.copy(vertraut = true, kontaktSync = true)), kontaktSpuren = listOf(spur), kontaktVorschlaege = listOf(vorschlag)) }
        // Without deletion sync the suggestion stays where it was.
        runBlocking { RunInBackgroundAction(a, "v1")() }
        assertEquals(listOf("v1"), a.ablage.baum.value.kontaktVorschlaege.map { it.id })

        // Deletion sync is switched on for every partner before confirming in the UI.
        a.ablage.aendereBaum { it.copy(partner = it.partner.map { p -> p.copy(kontaktLoeschSync = true) }) }
        app.bereitOhneEinfuehrung()
        val motor = CategoryHost.getInstance(app)
        ActivityScenario.launch<MainActivity>(Intent(app, MainActivity::class.java)).use {
            rule.onNodeWithText("Partner").performClick()
            rule.onNodeWithText("L\u00f6schen best\u00e4tigen").performSemanticsAction(SemanticsActions.OnClick)
            rule.waitUntil(10_000) { b.ablage.baum.value.eingang.isNotEmpty() && motor.ablage.baum.value.postfach.isEmpty() }
        }
        // The message B receives is built from the suggestion's freigabe id, version, source and
        // change time, with fassung 1.
        assertEquals("""{"art":"kontakt_loeschen","fassung":1,"freigabeId":"f1","geaendert":9,"quelle":"q","version":3}""", b.ablage.baum.value.eingang.single().inhalt)
        // After sending, both the suggestion and the trace are gone from A's tree.
        assertTrue(motor.ablage.baum.value.let { it.kontaktVorschlaege.isEmpty() && it.kontaktSpuren.isEmpty() })
    }

    @Test
    fun sendingMergesTheRecipientsIntoTheTasksPartnersAndWithoutOwnIdentityOnlySaves() {
        // The task already lists partner x.
        val aufgabe = Aufgabe("t2", "Steuer", standPartner = listOf("x"))
        // Mode 0 sends the task to B and x.
        TaskActionLambda(a.ablage, aufgabe, app, a, listOf(partnerB.kennung, "x"), 0)()
        val gesendet = a.ablage.aufgabe("t2")!!
        // delegiertAn becomes the first recipient, and standPartner keeps x and appends B without
        // listing x twice.
        assertEquals(partnerB.kennung to listOf("x", partnerB.kennung), gesendet.delegiertAn to gesendet.standPartner)
        // One postfach sendung per recipient, in the given order.
        assertEquals(listOf(partnerB.kennung, "x"), a.ablage.baum.value.postfach.map { it.partnerKennung })

        // An empty secret key leaves A without its own identity; the postfach is emptied so the
        // assertion below sees only new sendings.
        a.ablage.aendereBaum { it.copy(geheim = "", postfach = emptyList()) }
        val ohne = runCatching { TaskActionLambda(a.ablage, Aufgabe("t3", "Ohne"), app, a, listOf(partnerB.kennung), 0)() }
        // Sending without an identity throws AppException.
        assertTrue(ohne.exceptionOrNull() is AppException)
        // The task was still saved, but it is not delegated and nothing was queued.
        assertEquals("", a.ablage.aufgabe("t3")!!.delegiertAn)
        assertTrue(a.ablage.baum.value.postfach.isEmpty())
    }

    @Test
    fun staleResultsLeaveThePostfachAndProbeFlagsAreOnlySet() {
        // A probe sendung to B marked as a contact V3 probe.
        val sendung = a.senden(partnerB.kennung, "kontakt_probe", buildJsonObject { }).copy(contactV3Probe = true)
        // A tree in which B's V4 check is already set.
        val baum = a.ablage.baum.value.let { it.copy(partner = it.partner.map { p -> p.copy(kontaktV4Geprueft = true) }) }
        val generation = a.ablage.baumVersandGeneration()

        // A result from an older send generation leaves the tree unchanged.
        assertEquals(baum, PartnerSyncUpdate(sendung, generation - 1, a, partnerB)(baum))
        // A result whose syncEpoch differs is dropped the same way.
        assertEquals(baum, PartnerSyncUpdate(sendung.copy(syncEpoch = "alt"), generation, a, partnerB)(baum))
        // A current result removes the sendung and sets the V3 check, while the V4 check stays
        // set.
        val neu = PartnerSyncUpdate(sendung, generation, a, partnerB)(baum)
        assertTrue(neu.postfach.isEmpty())
        assertTrue(neu.partner.single().kontaktV3Geprueft && neu.partner.single().kontaktV4Geprueft)

        // Mode 1 marks the sendung as still needing a receipt.
        assertTrue(MailboxAction(sendung, 1)(baum).postfach.single().needsReceipt)
        // Mode 2 marks it delivered and confirmed, with no receipt outstanding.
        assertTrue(MailboxAction(sendung, 2)(baum).postfach.single().let { it.delivered && it.confirmed && !it.needsReceipt })
    }

    @Test
    fun anInstallWithoutIdentityInvitesAndTheOtherRedeemsTheInvitation() {
        // Without a site-local address on this machine, another own address counts as LAN.
        val eigene = NetworkInterface.getNetworkInterfaces().toList().flatMap { it.inetAddresses.toList() }
            .filter { it is Inet4Address && !it.isLoopbackAddress }
        // When no own IPv4 address is site-local, the first one is declared as LAN; dienstAus
        // clears this again.
        if (eigene.none { it.isSiteLocalAddress }) PersonalSyncUtils.lanAddresses = setOf(eigene.first())
        // Clears B's keys, so B has no identity until it shares an invitation.
        b.ablage.aendereBaum { it.copy(oeffentlich = "", geheim = "") }

        // B's pairing text as its share offers it (SharePairingJson, from a page of the app).
        runBlocking { SharePairingJson(b, Robolectric.buildActivity(android.app.Activity::class.java).create().get()).run() }
        // The chooser's inner intent carries the invitation as EXTRA_TEXT.
        val einladung = shadowOf(app).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!

        // B now has an identity, created while building the invitation.
        val eigen = b.identitaet()!!
        // A starts with no partners, so the entry found below comes from redeeming the invitation.
        a.ablage.aendereBaum { it.copy(partner = emptyList()) }
        assertEquals(eigen.kennung, a.lookup(einladung).name)
        val partner = a.findPartner(eigen.kennung)!!
        assertEquals(eigen.oeffentlich to eigen.port, partner.oeffentlich to partner.port)
        // The new partner is marked as waiting, and its address comes from the invitation.
        assertTrue(partner.wartet && partner.adresse.isNotEmpty())
    }
}
