/*
 * Drives the partners tab of MainActivity under Robolectric. Each test seeds the stored tree
 * through Ablage, launches the activity, opens the tab and clicks its controls, then polls the
 * store or the latest toast until the change lands. Tests that talk to a second install build
 * another CategoryHost over a ContextWrapper with its own files folder. They give both trees fresh
 * key pairs so each side knows the other, start one side's tree server on a bound port, and turn
 * it off and stop it in a finally block. The second engine is created and loaded before the app's
 * own start.
 */
package io.gitlab.sylanor.magnolienotes

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.contact.BluetoothServer
import app.contact.CategoryHost
import app.contact.AndroidContact
import app.contact.ContactWriter
import app.contact.ImportIds
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import io.gitlab.sylanor.magnolienotes.baum.KontaktDaten
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import org.robolectric.shadows.ShadowToast
import app.sync2.PersonalSyncUtils
import io.gitlab.sylanor.magnolienotes.daten.Ablage
import io.gitlab.sylanor.magnolienotes.daten.Aufgabe
import io.gitlab.sylanor.magnolienotes.daten.Partner
import io.gitlab.sylanor.magnolienotes.daten.Notiz
import io.gitlab.sylanor.magnolienotes.daten.Freigabe
import io.gitlab.sylanor.magnolienotes.daten.Sendung
import java.io.File
import java.net.ServerSocket
import android.Manifest.permission.READ_CONTACTS
import android.Manifest.permission.WRITE_CONTACTS
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBluetoothDevice
import sicherheit.Crypto

/** The partners tab from the start: it lists the stored partners, and its cards change them through the tree engine. */
@OptIn(androidx.compose.ui.test.ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class PartnerScreenTest {
    // Effects run on the main thread's dispatcher, as in the app (their toasts, the tree's state as it changes).
    @get:Rule
    val rule = createEmptyComposeRule(kotlinx.coroutines.Dispatchers.Main)

    /**
     * The one application context all tests share; the second install only wraps it.
     */
    private val app = ApplicationProvider.getApplicationContext<MagnolieApp>()
    /**
     * A getter, so each use asks Ablage.hole again instead of keeping a store taken when the test
     * object was built.
     */
    private val ablage get() = Ablage.hole(app)

    /**
     * Readies the app, makes the given partners the whole partner list (none gives an empty list),
     * then opens the tab and runs block. The scenario closes when block ends, even after a failed
     * assertion.
     */
    private fun partnerTab(vararg partner: Partner, block: () -> Unit) {
        app.bereitOhneEinfuehrung()
        // copy replaces the list outright, so partners stored earlier by another step are dropped
        // here.
        ablage.aendereBaum { it.copy(partner = partner.toList()) }
        ActivityScenario.launch<MainActivity>(Intent(app, MainActivity::class.java)).use {
            rule.onNodeWithText("Partner").performClick()
            block()
        }
    }

    /**
     * Fires the node's OnClick action directly, with no touch gesture, so the node need not be
     * inside the visible bounds. onNodeWithText fails when the text matches no node or several
     * nodes.
     */
    private fun klick(text: String) = rule.onNodeWithText(text).performSemanticsAction(SemanticsActions.OnClick)

    /**
     * single() throws unless exactly one partner is stored, so only tests that leave one partner
     * use it.
     */
    private fun gespeichert() = ablage.baum.value.partner.single()

    /** Waits while the main looper runs what a job posts back to it (its effects run on the main thread). */
    private fun warte(bedingung: () -> Boolean) = rule.waitUntil(10_000) { rule.waitForIdle(); bedingung() }

    @Test
    fun theTabListsAStoredPartner() = partnerTab(Partner("p1", name = "Anna", adresse = "192.168.1.5")) {
        // Anna's card shows her name, so the stored list reaches the screen with no sync at all.
        rule.onNodeWithText("Anna").assertExists()
    }

    @Test
    fun aNewAddressAndPortAreSaved() = partnerTab(Partner("p1", name = "Anna", adresse = "192.168.1.5")) {
        // Text fields are found by their order on screen: on Anna's card, index 0 takes the
        // address and index 1 the port.
        rule.onAllNodes(hasSetTextAction())[0].performTextReplacement("192.168.1.9")
        // With a host, only a port in 1..65535 can be saved.
        rule.onAllNodes(hasSetTextAction())[1].performTextReplacement("70000")
        // 70000 is above 65535, so the control stays disabled and nothing can be saved.
        rule.onNodeWithText("2131427823").assertIsNotEnabled()
        rule.onAllNodes(hasSetTextAction())[1].performTextReplacement("9000")
        // Port 9000 is in range, so the same control is now enabled and the click commits both
        // fields.
        klick("2131427823")
        // Saving is asynchronous, so the test polls for the address first and only then reads the
        // port.
        rule.waitUntil(5_000) { gespeichert().adresse == "192.168.1.9" }
        assertEquals(9000, gespeichert().port)
    }

    @Test
    fun theSwitchesSetContactSyncDeletionSyncAndTrust() = partnerTab(Partner("p1", name = "Anna", adresse = "192.168.1.5")) {
        // Both contacts permissions are granted first. Without them, turning contact sync on stops
        // at a permission request, as the next test shows.
        shadowOf(app).grantPermissions(READ_CONTACTS, WRITE_CONTACTS)
        // The first three switches on the card, by their place among all toggleable nodes, are
        // clicked in turn.
        for (i in 0..2) rule.onAllNodes(isToggleable())[i].performSemanticsAction(SemanticsActions.OnClick)
        // Deletion sync goes on only once its question is confirmed (ActionButtonContent 0).
        rule.onNodeWithText("Kontaktlöschungen mit Anna abgleichen?").assertExists()
        // Until the question is answered, the deletion flag stays false in the store.
        assertFalse(gespeichert().kontaktLoeschSync)
        klick("Löschabgleich einschalten")
        // All three flags are polled together, because each is written on its own.
        rule.waitUntil(5_000) { gespeichert().let { it.kontaktSync && it.kontaktLoeschSync && it.vertraut } }
    }

    @Test
    fun contactSyncGoesOffAtOnceAndOnlyAsksForTheContactsPermissionToGoOn() {
        app.bereitOhneEinfuehrung()
        // The partner starts with contact sync on, and no contacts permission is granted in this
        // test.
        ablage.aendereBaum { it.copy(partner = listOf(Partner("p1", name = "Anna", adresse = "192.168.1.5", kontaktSync = true))) }
        ActivityScenario.launch<MainActivity>(Intent(app, MainActivity::class.java)).use { scenario ->
            rule.onNodeWithText("Partner").performClick()
            // Turning sync off needs no permission, so it is stored at once.
            rule.onAllNodes(isToggleable())[0].performSemanticsAction(SemanticsActions.OnClick)
            rule.waitUntil(5_000) { !gespeichert().kontaktSync }
            // Turning it on again needs the permission, so the activity asks for it.
            rule.onAllNodes(isToggleable())[0].performSemanticsAction(SemanticsActions.OnClick)
            rule.waitForIdle()
            // Robolectric records the last request; it must name READ_CONTACTS and WRITE_CONTACTS,
            // in that order.
            scenario.onActivity { assertEquals(listOf(READ_CONTACTS, WRITE_CONTACTS), shadowOf(it).lastRequestedPermission.requestedPermissions.toList()) }
            // The start's request of its own is still open, so Android cancels this one (an empty result): the
            // first commit's ActionCallback (mode 0) grants nothing then.
            assertFalse(gespeichert().kontaktSync)
        }
    }

    @Test
    fun aPendingPairingShowsItsCodeAndIsConfirmed() = partnerTab(Partner("p1", name = "Anna", adresse = "192.168.1.5", wartet = true, code = "4711")) {
        rule.onNodeWithText("4711").assertExists()
        // The confirming click sets bestaetigt, clears wartet and removes the code from the
        // screen.
        klick("2131427429")
        rule.waitUntil(5_000) { gespeichert().bestaetigt && !gespeichert().wartet }
        rule.onNodeWithText("4711").assertDoesNotExist()
    }

    @Test
    fun aChosenPartnerIsRemovedWithItsMailboxAndFromItsTasks() = partnerTab(Partner("p1", name = "Anna", adresse = "192.168.1.5"), Partner("p2", name = "Bert")) {
        // One mailbox piece for each partner; only s1, addressed to p1, has to go with her.
        ablage.aendereBaum { it.copy(postfach = listOf(Sendung("s1", "p1", "notiz", "{}", ""), Sendung("s2", "p2", "notiz", "{}", ""))) }
        // The task is delegated to p1 and tracks both partners, so removal must change both
        // fields.
        ablage.setzeAufgabe(Aufgabe("t1", "Steuer", delegiertAn = "p1", standPartner = listOf("p1", "p2")))
        // The first card's Details opens Anna's, since she is listed first.
        rule.onAllNodesWithText("Details")[0].performSemanticsAction(SemanticsActions.OnClick)
        klick("Partner entfernen")
        // The removal asks first (ActionButtonContent in the dialog).
        rule.onNodeWithText("Anna aus dem Baum entfernen?").assertExists()
        // Nothing is removed while the question is open: both partners are still stored.
        assertEquals(2, ablage.baum.value.partner.size)
        // The card's button and the dialog's button now both read "Partner entfernen".
        // onNodeWithText would fail on two matches, so the match is narrowed to the node inside a
        // dialog.
        rule.onNode(androidx.compose.ui.test.hasText("Partner entfernen") and androidx.compose.ui.test.hasAnyAncestor(androidx.compose.ui.test.isDialog()))
            .performSemanticsAction(SemanticsActions.OnClick)
        // Only p2 remains after the confirmed removal.
        rule.waitUntil(5_000) { ablage.baum.value.partner.map { it.kennung } == listOf("p2") }
        assertEquals(listOf("s2"), ablage.baum.value.postfach.map { it.id })
        // The delegation to p1 is cleared to an empty string, and p1 is taken out of standPartner
        // while p2 stays.
        assertEquals("" to listOf("p2"), ablage.aufgabe("t1")!!.let { it.delegiertAn to it.standPartner })
    }

    @Test
    fun thisInstallsIdentityShowsWithItsSwitchesAndItsNameIsCutTo60Characters() {
        // No partners are seeded here; the tab shows this install's own card.
        app.bereitOhneEinfuehrung()
        // Port 0, as in the tests below that read the bound port from the server socket once the
        // tree service runs.
        CategoryHost.getInstance(app).serverHolder.port = 0
        ActivityScenario.launch<MainActivity>(Intent(app, MainActivity::class.java)).use { scenario ->
            rule.onNodeWithText("Partner").performClick()
            // This install's own kennung is shown on its card.
            rule.onNodeWithText(ablage.baum.value.kennung).assertExists()
            // 75 characters are typed, and the stored name keeps the first 60 (15 are dropped).
            rule.onAllNodes(hasSetTextAction())[0].performTextReplacement("x".repeat(75))
            rule.waitUntil(5_000) { ablage.baum.value.name == "x".repeat(60) }
            // The tree service and automatic WLAN; the tree's Bluetooth asks for its permission first.
            for (i in listOf(0, 2)) rule.onAllNodes(isToggleable())[i].performSemanticsAction(SemanticsActions.OnClick)
            // Switch 0 is the tree service and switch 2 automatic WLAN; both flags must be stored.
            rule.waitUntil(5_000) { ablage.baum.value.let { it.dienstAn && it.automatischWlan } }
            // Switch 0 again turns the service off, and the test waits until the store shows it.
            rule.onAllNodes(isToggleable())[0].performSemanticsAction(SemanticsActions.OnClick)
            rule.waitUntil(5_000) { !ablage.baum.value.dienstAn }
            // Switch 1 is the tree's Bluetooth, and BLUETOOTH_CONNECT is not granted in this test.
            rule.onAllNodes(isToggleable())[1].performSemanticsAction(SemanticsActions.OnClick)
            rule.waitForIdle()
            // Only BLUETOOTH_CONNECT is requested, and the flag is not asserted.
            scenario.onActivity { assertEquals(listOf("android.permission.BLUETOOTH_CONNECT"), shadowOf(it).lastRequestedPermission.requestedPermissions.toList()) }
        }
    }

    @Test
    fun aNotesShareIsRemoved() = partnerTab {
        // The note's share names p1, a partner that is not in the (empty) partner list, and the
        // tab still lists the shared note.
        ablage.setzeNotiz(io.gitlab.sylanor.magnolienotes.daten.Notiz("n1", "Einkauf", baumFreigabe = io.gitlab.sylanor.magnolienotes.daten.Freigabe("f1", listOf("p1"))))
        rule.onNodeWithText("Einkauf").assertExists()
        klick("Freigabe entfernen")
        // warte polls the latest toast, because the removal reports through a toast posted from an
        // effect.
        warte { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == "Freigabe entfernt" }
        // The note stays stored with its share set to null, and it leaves the tab's list.
        assertEquals(null, ablage.notizen().single().baumFreigabe)
        rule.onNodeWithText("Einkauf").assertDoesNotExist()
    }

    @Test
    fun aPairedBluetoothDeviceIsLinkedAndUnlinked() {
        // BLUETOOTH_CONNECT is granted before the launch, so the tab can read the paired devices.
        shadowOf(app).grantPermissions("android.permission.BLUETOOTH_CONNECT")
        val geraet = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55")
        shadowOf(geraet).setName("Kopfhoerer")
        // Robolectric's default adapter reports this one device as bonded.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(setOf(geraet))
        app.bereitOhneEinfuehrung()
        // Bluetooth is switched on in the tree; partnerTab later replaces only the partner list,
        // so the flag stays on.
        ablage.aendereBaum { it.copy(bluetoothAn = true) }
        partnerTab(Partner("p1", name = "Anna", adresse = "192.168.1.5")) {
            // The paired-device control appears asynchronously, so the test polls the node list,
            // which returns empty instead of failing.
            rule.waitUntil(5_000) { rule.onAllNodes(androidx.compose.ui.test.hasText("2131427428")).fetchSemanticsNodes().isNotEmpty() }
            klick("2131427428")
            // Linking stores the device's MAC address on the partner.
            rule.waitUntil(5_000) { gespeichert().bluetooth == "00:11:22:33:44:55" }
            klick("2131427427")
            // Unlinking resets it to an empty string, not null.
            rule.waitUntil(5_000) { gespeichert().bluetooth == "" }
        }
    }

    @Test
    fun aPairedBluetoothDeviceIsConnectedAsAPartner() {
        shadowOf(app).grantPermissions("android.permission.BLUETOOTH_CONNECT")
        val geraet = ShadowBluetoothDevice.newInstance("00:11:22:33:44:66")
        shadowOf(geraet).setName("Tablet")
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(setOf(geraet))
        // The wrapped context gives the second engine its own files folder.
        val zweite = ZweiteInstallation(app)
        // Its engine's own store, loaded: the app's start may take the one shared Ablage slot (Ablage.hole) meanwhile.
        val b = CategoryHost.getInstance(zweite).also { it.ablage.lade() }
        app.bereitOhneEinfuehrung()
        // The app's store is made ready before keys are written into the trees below.
        Ablage.ensureReady(app)
        // Destructured in the order (secret, public), as each copy below shows by storing geheim
        // and oeffentlich.
        val (geheimB, oeffentlichB) = Crypto.ephemeralKeyPair()
        // The second tree gets a name and keys but no partners, so the connection itself has to
        // bring the two sides together.
        b.ablage.aendereBaum { it.copy(name = "Bert", oeffentlich = Crypto.encode(oeffentlichB), geheim = Crypto.encode(geheimB)) }
        // The device's end of the RFCOMM socket (Robolectric's one socket) is the second install's tree server over its streams.
        val buchse = shadowOf(geraet.createRfcommSocketToServiceRecord(BluetoothServer.DIENST))
        // bearbeiten blocks on the streams, so it runs on its own thread while the UI drives the
        // app side.
        kotlin.concurrent.thread { b.serverHolder.bearbeiten(buchse.outputStreamSink, buchse.inputStreamFeeder) }
        ablage.aendereBaum { it.copy(bluetoothAn = true) }
        partnerTab {
            warte { rule.onAllNodesWithText("Tablet als Partner verbinden").fetchSemanticsNodes().isNotEmpty() }
            klick("Tablet als Partner verbinden")
            // The tab's work ends when any partner is stored; the assertion after the scenario
            // closes checks which one.
            warte { ablage.baum.value.partner.isNotEmpty() }
        }
        // The partner stored is the second install: its kennung, the name from its tree, and the
        // device's MAC address.
        assertEquals(listOf(b.ablage.baum.value.kennung, "Bert", "00:11:22:33:44:66"), gespeichert().let { listOf(it.kennung, it.name, it.bluetooth) })
    }

    /** A second install: its own application context and files folder. */
    private class ZweiteInstallation(basis: Context) : ContextWrapper(basis) {
        /**
         * A subfolder "b" of the real files folder, created on construction, keeps the second
         * install's files apart.
         */
        private val ordner = File(basis.filesDir, "b").apply { mkdirs() }
        /**
         * Returning itself keeps code that asks for the application context on this wrapper, not
         * on the real app.
         */
        override fun getApplicationContext(): Context = this
        override fun getFilesDir(): File = ordner
    }

    @Test
    fun theMailboxIsDeliveredToThePartner() {
        val zweite = ZweiteInstallation(app)
        val b = CategoryHost.getInstance(zweite).also { it.ablage.lade() }
        // The app's store and engine are taken after the second install's, so the app's start finds them.
        app.bereitOhneEinfuehrung()
        Ablage.ensureReady(app)
        // The app's own engine; its store is the one the tab edits.
        val a = CategoryHost.getInstance(app)
        val (geheimA, oeffentlichA) = Crypto.ephemeralKeyPair()
        val (geheimB, oeffentlichB) = Crypto.ephemeralKeyPair()
        // Port 0, so the bound port is read back from the server socket below.
        b.serverHolder.port = 0
        b.ablage.aendereBaum {
            // The second tree turns its service on and knows this install as a confirmed partner
            // with this install's public key.
            it.copy(oeffentlich = Crypto.encode(oeffentlichB), geheim = Crypto.encode(geheimB), dienstAn = true,
                partner = listOf(Partner(a.ablage.baum.value.kennung, oeffentlich = Crypto.encode(oeffentlichA), bestaetigt = true, protokoll = "baum-1")))
        }
        // The server starts asynchronously: the loop polls every 20 ms for up to 5 s. If it never
        // starts, the !! below throws.
        val frist = System.currentTimeMillis() + 5000
        while (b.serverHolder.server == null && System.currentTimeMillis() < frist) Thread.sleep(20)
        try {
            // The port actually bound, which the app's card for Bert must carry.
            val port = (b.serverHolder.server!!.socket as ServerSocket).localPort
            val kennungB = b.ablage.baum.value.kennung
            a.ablage.aendereBaum {
                // One note piece for Bert, stamped with this tree's own syncEpoch.
                it.copy(oeffentlich = Crypto.encode(oeffentlichA), geheim = Crypto.encode(geheimA),
                    postfach = listOf(Sendung("s1", kennungB, "notiz", """{"text":"Hallo"}""", it.syncEpoch)))
            }
            // This install reaches Bert over loopback at the bound port, with his public key and
            // confirmed.
            val partnerB = Partner(kennungB, name = "Bert", oeffentlich = Crypto.encode(oeffentlichB), adresse = "127.0.0.1", port = port, bestaetigt = true, protokoll = "baum-1")
            partnerTab(partnerB) {
                klick("2131427519")
                // The mailbox empties once the send is done.
                warte { a.ablage.baum.value.postfach.isEmpty() }
            }
            // The received piece carries the kind in front of the sent fields: {"text":"Hallo"}
            // arrives as {"art":"notiz","text":"Hallo"}.
            assertEquals("""{"art":"notiz","text":"Hallo"}""", b.ablage.baum.value.eingang.single().inhalt)
            // The receipted send stores the partner's last contact (SyncStateUpdate).
            assertTrue(a.ablage.baum.value.partner.single().zuletzt > 0)
        } finally {
            // The service is turned off and the server stopped in finally, so no listener outlives
            // a failed assertion.
            b.ablage.aendereBaum { it.copy(dienstAn = false) }
            b.serverHolder.stoppe()
        }
    }

    /**
     * The second install with its key and its tree server on a free port of this machine, this install's key known to it;
     * [block] gets the second install's engine and this install's card for it (Bert: trusted, contact sync on, at that port).
     */
    private fun mitZweiter(block: (CategoryHost, Partner) -> Unit) {
        // Same setup as the mailbox test, but block gets the engine and the card, and cleanup is
        // shared.
        val zweite = ZweiteInstallation(app)
        val b = CategoryHost.getInstance(zweite).also { it.ablage.lade() }
        app.bereitOhneEinfuehrung()
        Ablage.ensureReady(app)
        val (geheimA, oeffentlichA) = Crypto.ephemeralKeyPair()
        val (geheimB, oeffentlichB) = Crypto.ephemeralKeyPair()
        // This install's keys are stored before the second tree copies this install's public key
        // and kennung.
        ablage.aendereBaum { it.copy(oeffentlich = Crypto.encode(oeffentlichA), geheim = Crypto.encode(geheimA)) }
        b.serverHolder.port = 0
        b.ablage.aendereBaum {
            it.copy(name = "Bert", oeffentlich = Crypto.encode(oeffentlichB), geheim = Crypto.encode(geheimB), dienstAn = true,
                partner = listOf(Partner(ablage.baum.value.kennung, oeffentlich = Crypto.encode(oeffentlichA), bestaetigt = true, protokoll = "baum-1")))
        }
        val frist = System.currentTimeMillis() + 5000
        while (b.serverHolder.server == null && System.currentTimeMillis() < frist) Thread.sleep(20)
        try {
            // The card for Bert is trusted and has contact sync on, besides being confirmed at the
            // bound port.
            block(b, Partner(b.ablage.baum.value.kennung, name = "Bert", oeffentlich = Crypto.encode(oeffentlichB), adresse = "127.0.0.1",
                port = (b.serverHolder.server!!.socket as ServerSocket).localPort, bestaetigt = true, vertraut = true, kontaktSync = true, protokoll = "baum-1"))
        } finally {
            b.ablage.aendereBaum { it.copy(dienstAn = false) }
            b.serverHolder.stoppe()
        }
    }

    /**
     * orEmpty turns "no toast yet" into an empty string, so comparisons in warte simply keep
     * waiting.
     */
    private fun toast() = org.robolectric.shadows.ShadowToast.getTextOfLatestToast().orEmpty()

    @Test
    fun theConnectionTestAsksThePartnersAddressForItsIdentity() = mitZweiter { _, bert ->
        partnerTab(bert) {
            klick("2131427417")
            // The toast names Bert, the name the second install's server gives, so the answer came
            // over the network.
            warte { toast() == "Verbindung zu Bert steht" }
        }
    }

    @Test
    fun theReachabilityCheckTriesEachWayToThePartner() = mitZweiter { _, bert ->
        shadowOf(app).grantPermissions("android.permission.BLUETOOTH_CONNECT")
        // The remote address answers too, but this install's tree service is off, so its remote sync does not fit (FernAbgleichVerbindung).
        partnerTab(bert.copy(fernAdresse = "localhost", fernPort = bert.port, bluetooth = "00:11:22:33:44:77")) {
            klick("2131427465")
            // Any toast ends the wait; the report holds one line per way.
            warte { toast().isNotEmpty() }
        }
        // The lines come in the order LAN address, remote address, then Bluetooth, each with its
        // result.
        assertEquals(listOf("127.0.0.1:${bert.port}: erreichbar", "localhost:${bert.port}: nicht erreichbar (Der Fernabgleich ist nicht freigegeben.)",
            "Bluetooth 00:11:22:33:44:77: erreichbar"), toast().lines())
    }

    @Test
    fun exchangeNowSendsEveryNoteAndOwnTaskToThePartnerInOneRun() = mitZweiter { b, bert ->
        ablage.setzeNotiz(Notiz("n1", "Einkauf"))
        // n1 has no share; n2 is already shared with Bert.
        ablage.setzeNotiz(Notiz("n2", "Urlaub", baumFreigabe = Freigabe("f2", listOf(bert.kennung))))
        ablage.setzeAufgabe(Aufgabe("t1", "Steuer"))
        // t2 comes from partner p9 with its own fremdId, unlike t1, which is this install's own.
        ablage.setzeAufgabe(Aufgabe("t2", "Fremd", herkunft = "p9", fremdId = "t9"))
        partnerTab(bert) {
            klick("2131427493")
            // The toast counts four pieces sent.
            warte { toast() == "Synchronisiert: 4" }
        }
        val eingang = b.ablage.baum.value.eingang
        // Sorted kinds: one aufgabe, one notiz, one notiz_sync and one sync. Two tasks are stored,
        // yet only one task piece arrives.
        assertEquals(listOf("aufgabe", "notiz", "notiz_sync", "sync"), eingang.map { it.art }.sorted())
        val inhalte = eingang.filter { it.art != "sync" }.map { kotlinx.serialization.json.Json.parseToJsonElement(it.inhalt) as kotlinx.serialization.json.JsonObject }
        // Every non-sync piece carries the same syncLauf value, so all of them came from one run.
        assertEquals(1, inhalte.map { it["syncLauf"] }.distinct().size)
        // Both notes end up shared with Bert, so n1 gained a share. The !! throws if a note has
        // none.
        assertEquals(listOf("n1", "n2"), ablage.notizen().filter { bert.kennung in it.baumFreigabe!!.partner }.map { it.id })
    }

    @Test
    fun aChosenPartnersContactsAreSyncedNowIntoItsContactGroup() = partnerTab(Partner("p1", name = "Anna", adresse = "192.168.1.5")) {
        // The contacts provider is registered under ContactsContract's authority before the sync
        // writes to it.
        org.robolectric.Robolectric.buildContentProvider(standin.contacts.LocalContactsProvider::class.java).create(android.provider.ContactsContract.AUTHORITY)
        shadowOf(app).grantPermissions(READ_CONTACTS, WRITE_CONTACTS)
        rule.onAllNodesWithText("Details")[0].performSemanticsAction(SemanticsActions.OnClick)
        klick("Kontakte jetzt abgleichen")
        warte { toast() == "Kategorie geändert" }
        val gruppen = android.provider.ContactsContract.Groups.CONTENT_URI
        // Exactly one contact group named after the partner, Anna, exists afterwards.
        assertEquals(1, app.contentResolver.query(gruppen, null, "title=?", arrayOf("Anna"), null)!!.use { it.count })
    }

    @Test
    fun aChosenPartnersImportDeliversTheMailboxToIt() = mitZweiter { b, bert ->
        shadowOf(app).grantPermissions(READ_CONTACTS, WRITE_CONTACTS)
        // A mailbox piece for Bert, stamped with this tree's syncEpoch.
        ablage.aendereBaum { it.copy(postfach = listOf(Sendung("s1", bert.kennung, "notiz", "{}", it.syncEpoch))) }
        partnerTab(bert) {
            rule.onAllNodesWithText("Details")[0].performSemanticsAction(SemanticsActions.OnClick)
            klick("Kontakte importieren")
            // Importing from Bert also empties this install's mailbox toward him.
            warte { ablage.baum.value.postfach.isEmpty() }
        }
        // The second install's inbox holds just that one note piece.
        assertEquals(listOf("notiz"), b.ablage.baum.value.eingang.map { it.art })
    }

    @Test
    fun aPartnerIsFetchedFromAnAddressFromTheSecondInstallsServer() {
        val zweite = ZweiteInstallation(app)
        val b = CategoryHost.getInstance(zweite).also { it.ablage.lade() }
        app.bereitOhneEinfuehrung()
        Ablage.ensureReady(app)
        val (geheimB, oeffentlichB) = Crypto.ephemeralKeyPair()
        b.serverHolder.port = 0
        // The second tree runs its service but knows no partners, so only its identity can be
        // fetched.
        b.ablage.aendereBaum { it.copy(name = "Bert", oeffentlich = Crypto.encode(oeffentlichB), geheim = Crypto.encode(geheimB), dienstAn = true) }
        val frist = System.currentTimeMillis() + 5000
        while (b.serverHolder.server == null && System.currentTimeMillis() < frist) Thread.sleep(20)
        try {
            val port = (b.serverHolder.server!!.socket as ServerSocket).localPort
            partnerTab {
                // Text field 1 on the empty tab takes "host:port" for the fetch.
                rule.onAllNodes(hasSetTextAction())[1].performTextReplacement("127.0.0.1:$port")
                klick("Import")
                warte { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == "Partner Bert importiert" }
            }
            val partner = gespeichert()
            // The fetched partner carries the server's kennung, name and public key, the typed
            // address and port, and wartet set to true.
            assertEquals(listOf(b.ablage.baum.value.kennung, "Bert", Crypto.encode(oeffentlichB), "127.0.0.1", port, true),
                listOf(partner.kennung, partner.name, partner.oeffentlich, partner.adresse, partner.port, partner.wartet))
        } finally {
            b.ablage.aendereBaum { it.copy(dienstAn = false) }
            b.serverHolder.stoppe()
        }
    }

    /**
     * This install's tree server on a free port of this machine, the second install (Bert, confirmed) its partner and this
     * install known to it at that port; [block] gets the second install's engine, this install's card for it and its own id.
     */
    private fun vonZweiter(block: (CategoryHost, Partner, String) -> Unit) {
        // Roles are reversed from mitZweiter: this install's engine serves, and the second install
        // sends.
        val zweite = ZweiteInstallation(app)
        val sender = CategoryHost.getInstance(zweite).also { it.ablage.lade() }
        app.bereitOhneEinfuehrung()
        Ablage.ensureReady(app)
        val motor = CategoryHost.getInstance(app)
        val (geheimA, oeffentlichA) = Crypto.ephemeralKeyPair()
        val (geheimS, oeffentlichS) = Crypto.ephemeralKeyPair()
        val bert = Partner(sender.ablage.baum.value.kennung, name = "Bert", oeffentlich = Crypto.encode(oeffentlichS), bestaetigt = true, protokoll = "baum-1")
        motor.serverHolder.port = 0
        // This install's tree turns its service on and lists Bert as a confirmed partner.
        motor.ablage.aendereBaum { it.copy(oeffentlich = Crypto.encode(oeffentlichA), geheim = Crypto.encode(geheimA), dienstAn = true, partner = listOf(bert)) }
        val frist = System.currentTimeMillis() + 5000
        // Polls every 20 ms for up to 5 s until this install's server exists.
        while (motor.serverHolder.server == null && System.currentTimeMillis() < frist) Thread.sleep(20)
        try {
            val kennungA = motor.ablage.baum.value.kennung
            sender.ablage.aendereBaum {
                // The sender's card for this install points at loopback and this install's bound
                // port.
                it.copy(oeffentlich = Crypto.encode(oeffentlichS), geheim = Crypto.encode(geheimS), partner = listOf(Partner(kennungA,
                    oeffentlich = Crypto.encode(oeffentlichA), adresse = "127.0.0.1", port = (motor.serverHolder.server!!.socket as ServerSocket).localPort, bestaetigt = true, protokoll = "baum-1")))
            }
            // block gets the sender's engine, this install's card for Bert and this install's
            // kennung.
            block(sender, bert, kennungA)
        } finally {
            motor.ablage.aendereBaum { it.copy(dienstAn = false) }
            motor.serverHolder.stoppe()
        }
    }

    @Test
    fun aTaskFromThePartnerIsAcceptedFromTheInboxIntoTheTasks() = vonZweiter { sender, bert, kennungA ->
        sender.ablage.setzeAufgabe(Aufgabe("t1", "Steuer", standPartner = listOf(kennungA)))
        sender.sync("t1", true, false)
        partnerTab(bert) {
            // The piece waits in this install's inbox, shown as a task from Bert.
            rule.onNodeWithText("Aufgabe von Bert").assertExists()
            klick("Anhang")
            // Accepting it empties the inbox.
            rule.waitUntil(5_000) { ablage.baum.value.eingang.isEmpty() }
        }
        val aufgabe = ablage.aufgaben().single { it.titel == "Steuer" }
        // The accepted task records Bert as herkunft, his name as vonZweig and the sender's id t1
        // as fremdId.
        assertEquals(listOf(bert.kennung, "Bert", "t1"), listOf(aufgabe.herkunft, aufgabe.vonZweig, aufgabe.fremdId))
    }

    @Test
    fun contactsFromThePartnersDeviceComeInUnderTheirImportIdOnlyFromAConfirmedPartner() = vonZweiter { sender, bert, kennungA ->
        org.robolectric.Robolectric.buildContentProvider(standin.contacts.LocalContactsProvider::class.java).create(android.provider.ContactsContract.AUTHORITY)
        // One contact under lookup key lk-7, with a name and one phone number, 77.
        val kontakt = """{"lookupKey":"lk-7","kontakt":{"firstName":"Olga","lastName":"Pohl","phones":[{"wert":"77"}]}}"""
        // The contacts are sent as version 1 from the device "tablet" to this install's kennung.
        sender.sendeAnPartner(kennungA, "kontakt_import", Json.parseToJsonElement("""{"fassung":1,"geraet":"tablet","kontakte":[$kontakt]}""").jsonObject, true)
        // The tab stores Bert unconfirmed, while the sender's piece already sits in the inbox.
        partnerTab(bert.copy(bestaetigt = false)) {
            // Not yet confirmed: the import is refused (ContactImportHandler mode 3) and the piece stays.
            klick("Anhang")
            // Exactly one toast, the refusal, and the piece stays for a second try.
            warte { ShadowToast.shownToastCount() == 1 }
            // Bert is stored again as confirmed, without reopening the tab.
            ablage.aendereBaum { it.copy(partner = listOf(bert)) }
            klick("Anhang")
            // The second attempt opens a dialog that lists Olga Pohl.
            warte { rule.onAllNodesWithText("2131427482 · Olga Pohl").fetchSemanticsNodes().isNotEmpty() }
            // The control is clicked inside the dialog, since the same text may show elsewhere on
            // the tab.
            rule.onNode(hasText("2131427465") and hasAnyAncestor(isDialog())).performSemanticsAction(SemanticsActions.OnClick)
            // The inbox for contacts empties and a trace of the written contact is stored.
            warte { ablage.baum.value.kontaktEingang.isEmpty() && ablage.baum.value.kontaktSpuren.isNotEmpty() }
        }
        // The contact is known by its import URN from that partner's device (ImportIds).
        val urn = ImportIds.buildImportUrn(bert.kennung, "tablet", AndroidContact("lk-7", 0, KontaktDaten(), 0, emptyList(), 0, emptyMap()))
        // The trace's freigabeId equals the URN built from Bert's kennung, the device "tablet" and
        // a contact with lookup key lk-7. The raw contact it points to carries phone 77.
        assertEquals(listOf(urn to "77"), ablage.baum.value.kontaktSpuren.map { it.freigabeId to ContactWriter(app).readContact(it.rawContactId)!!.details.phones.single().wert })
    }

    @Test
    fun aPartnersPairingTextIsRedeemedAndTheOwnIsShared() = partnerTab {
        shadowOf(app).grantPermissions(READ_CONTACTS, WRITE_CONTACTS)
        // A 32-byte key, Base64-encoded, fills the inviter's oeffentlich field.
        val schluessel = java.util.Base64.getEncoder().encodeToString(ByteArray(32) { 7 })
        // gueltigBis is in seconds: the current time in milliseconds divided by 1000, plus 60, so
        // the offer stays valid for one minute.
        val text = """{"einlader":{"kennung":"k1","name":"Bert","oeffentlich":"$schluessel"},"ziel":{"adresse":"127.0.0.1","port":8737},""" +
            """"gueltigBis":${System.currentTimeMillis() / 1000 + 60}}"""
        // Text field 2 on the empty tab takes the pairing text.
        rule.onAllNodes(hasSetTextAction())[2].performTextReplacement(text)
        klick("Verbindung testen")
        // The text is the start's pairing offer (IdToggleLambda, startPairing): its dialog redeems it once confirmed.
        warte { rule.onAllNodesWithText("Mit Bert verbinden?").fetchSemanticsNodes().isNotEmpty() }
        // Before confirmation, no partner k1 is stored.
        assertTrue(ablage.baum.value.partner.none { it.kennung == "k1" })
        klick("Bestätigen")
        // Once confirmed, k1 is stored and waiting.
        warte { ablage.baum.value.partner.any { it.kennung == "k1" && it.wartet } }
        // The own pairing text goes to a share (SharePairingJson), with an address of this machine taken as LAN.
        java.net.NetworkInterface.getNetworkInterfaces().toList().flatMap { it.inetAddresses.toList() }
            .first { it is java.net.Inet4Address && !it.isLoopbackAddress }.let { PersonalSyncUtils.lanAddresses = setOf(it) }
        // PersonalSyncUtils.lanAddresses is static, so it is reset in finally for the tests that
        // follow.
        try {
            klick("Speichern")
            // The share is started as an activity; the test polls until Robolectric records one.
            warte { shadowOf(app).peekNextStartedActivity() != null }
            // The recorded intent is a chooser whose EXTRA_INTENT holds the actual send intent.
            val geteilt = shadowOf(app).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            // The shared text contains this install's kennung.
            assertTrue(geteilt.getStringExtra(Intent.EXTRA_TEXT)!!.contains(ablage.baum.value.kennung))
        } finally {
            PersonalSyncUtils.lanAddresses = emptySet()
        }
    }

    @Test
    fun aDeviceFoundInTheLanIsConnectedAsAPartner() {
        val zweite = ZweiteInstallation(app)
        val b = CategoryHost.getInstance(zweite).also { it.ablage.lade() }
        app.bereitOhneEinfuehrung()
        Ablage.ensureReady(app)
        val a = CategoryHost.getInstance(app)
        val (geheimB, oeffentlichB) = Crypto.ephemeralKeyPair()
        // Port 0, so the bound port is read back from the server socket.
        b.serverHolder.port = 0
        b.ablage.aendereBaum { it.copy(name = "Bert", oeffentlich = Crypto.encode(oeffentlichB), geheim = Crypto.encode(geheimB), dienstAn = true) }
        val frist = System.currentTimeMillis() + 5000
        while (b.serverHolder.server == null && System.currentTimeMillis() < frist) Thread.sleep(20)
        try {
            // The search asks this machine on the second install's port (the discovery answer of ListenerTask kind 1).
            a.serverHolder.port = (b.serverHolder.server!!.socket as ServerSocket).localPort
            // Discovery is aimed at loopback, where the second install's server listens.
            a.serverHolder.entdeckungsZiel = "127.0.0.1"
            partnerTab {
                // The search starts, and the test waits for its result to show before connecting.
                klick("2131427520")
                warte { rule.onAllNodesWithText("2131427447").fetchSemanticsNodes().isNotEmpty() }
                klick("2131427526")
                // The import toast names Bert, the second tree's name.
                warte { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == "Partner Bert importiert" }
            }
            // The stored partner is the second install, at the loopback address from which it was
            // found.
            assertEquals(listOf(b.ablage.baum.value.kennung, "127.0.0.1"), gespeichert().let { listOf(it.kennung, it.adresse) })
        } finally {
            b.ablage.aendereBaum { it.copy(dienstAn = false) }
            b.serverHolder.stoppe()
        }
    }
}
