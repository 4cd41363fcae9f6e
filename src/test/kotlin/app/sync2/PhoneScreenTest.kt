package app.sync2

import android.bluetooth.BluetoothAdapter
import android.content.Intent
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.deletion.RecordEntry
import io.gitlab.sylanor.magnolienotes.MagnolieApp
import io.gitlab.sylanor.magnolienotes.MainActivity
import io.gitlab.sylanor.magnolienotes.bereitOhneEinfuehrung
import io.gitlab.sylanor.magnolienotes.daten.Ablage
import io.gitlab.sylanor.magnolienotes.daten.Notiz
import io.gitlab.sylanor.magnolienotes.journal.JournalWriter
import io.gitlab.sylanor.magnolienotes.daten.PersonalCustomMirror
import io.gitlab.sylanor.magnolienotes.daten.PersonalCustomState
import io.gitlab.sylanor.magnolienotes.telefon.TelefonPeer
import java.net.InetAddress
import java.util.UUID
import kotlin.concurrent.thread
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBluetoothDevice
import org.robolectric.shadows.ShadowToast
import standin.desktop.DesktopInvitation
import standin.desktop.DesktopPartner

/**
 * The phone tab from the app menu: with the sync switched on it finds the desktop stand-in on the network, pairs
 * with it once its user confirms the code the screen shows, and a sync from the screen and one from the notes tab's
 * bar each carry a note to the desktop and take the one it sends back; the bar's menu checks the current computer, the
 * screen removes it after its dialog and shows the pages mirrored from the desktop's custom tab; the current desktop's
 * switches and shared settings changed on the screen go to it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [Network::class])
class PhoneScreenTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    private val desktop = DesktopInvitation()
    private val partner = DesktopPartner(desktop, InetAddress.getLoopbackAddress())

    @After
    fun stop() {
        partner.close()
        SyncService.instance = null
    }

    /** The desktop runs a session: it takes the phone's records until [id] is among them, sends [back] and ends it. */
    private fun session(id: String, back: Notiz) = thread {
        val channel = partner.acceptSession()
        partner.receive(channel) { id in partner.records }
        val sent = partner.sendBatch(channel, listOf(RecordEntry("note", back.id, JsonObject(mapOf("id" to JsonPrimitive(back.id), "titel" to JsonPrimitive(back.titel))))))
        partner.receive(channel) { sent in partner.acks }
        channel.close()
    }

    @Test
    fun aFoundDesktopIsPairedWithItsCodeAndANoteGoesToItAndBack() {
        val app = ApplicationProvider.getApplicationContext<MagnolieApp>()
        app.bereitOhneEinfuehrung()
        val ablage = Ablage.hole(app)
        ablage.setzeNotiz(Notiz("n1", titel = "Einkauf"))
        Network.announce(partner)
        ActivityScenario.launch<MainActivity>(Intent(app, MainActivity::class.java)).use {
            rule.onNodeWithContentDescription("Menü").performClick()
            rule.onNodeWithText("2131427538").performClick() // the menu's entry for tab 3
            rule.onAllNodes(isToggleable()).onFirst().performClick() // the sync's switch
            rule.waitUntil(10_000) { rule.onAllNodesWithText("2131427937").fetchSemanticsNodes().isNotEmpty() }
            var code = ""
            val pairing = thread { code = partner.acceptPairing() }
            rule.onNodeWithText("2131427937").performScrollTo().performClick() // the desktop found
            pairing.join()
            rule.waitUntil(10_000) { rule.onAllNodesWithText(code).fetchSemanticsNodes().isNotEmpty() }
            partner.confirm(code)
            rule.waitUntil(10_000) { rule.onAllNodesWithText(desktop.name).fetchSemanticsNodes().isNotEmpty() }

            val fromScreen = session("n1", Notiz("n1", titel = "Einkauf und Post"))
            rule.onNodeWithText("2131427892").performScrollTo().performClick() // sync now
            fromScreen.join()
            rule.waitUntil(10_000) { ablage.notizen().single().titel == "Einkauf und Post" }
            assertEquals("Einkauf", partner.records.getValue("n1").payload["titel"]!!.let { (it as JsonPrimitive).content })
            // The journal was written before the run (JournalWriteTask), the desktop's address its source.
            assertEquals("personal_sync" to "127.0.0.1", JournalWriter.getInstance(app).entries.entries().value.first().let { it.reason to it.source.name })

            ablage.setzeNotiz(Notiz("n2", titel = "Anrufen"))
            val fromBar = session("n2", Notiz("n3", titel = "Vom Schreibtisch"))
            rule.onNodeWithText("Notizen").performClick()
            rule.onNodeWithContentDescription("2131427778").performClick() // the bar's sync
            fromBar.join()
            rule.waitUntil(10_000) { ablage.notizen().any { it.titel == "Vom Schreibtisch" } }
        }
    }

    @Test
    fun theBarChoosesAnotherComputerAndTheScreenRemovesTheCurrentOneAndShowsTheDesktopsPages() {
        val app = ApplicationProvider.getApplicationContext<MagnolieApp>()
        app.bereitOhneEinfuehrung()
        val service = SyncService.get(app)
        val (erster, zweiter) = listOf("Erster", "Zweiter").map { TelefonPeer(it, it, PhoneCrypto.encode(ByteArray(32)), name = it) }
        service.peerStore.save(erster)
        service.peerStore.save(zweiter)
        service.applySettings()
        ActivityScenario.launch<MainActivity>(Intent(app, MainActivity::class.java)).use {
            rule.onNodeWithText("Notizen").performClick()
            rule.onNodeWithContentDescription("2131427924").performClick() // the bar's menu of the paired computers
            rule.onNodeWithText("\u2713 Zweiter").assertExists() // the current one checked
            rule.onNodeWithText("Erster").performClick()
            rule.waitUntil(10_000) { service.currentPeer() == erster }
            rule.onNodeWithContentDescription("Menü").performClick()
            rule.onNodeWithText("2131427538").performClick()
            rule.onNodeWithText("2131427910").performScrollTo().performClick() // remove, confirmed in the dialog
            rule.onNodeWithText("Bestätigen").performClick()
            assertEquals(listOf(null, listOf(zweiter)), service.pairingState().let { listOf(it.peer, it.allPeers()) })

            // A mirrored page of the desktop's custom tab, with its title and that it differs from the last one synced.
            val ablage = Ablage.hole(app)
            val seite = JsonObject(mapOf("value" to JsonObject(mapOf("title" to JsonPrimitive("Wochenplan"))), "hash" to JsonPrimitive("h1")))
            val beide = JsonObject(mapOf("enabled" to JsonPrimitive(true)))
            ablage.ersetzeBestand(ablage.bestand.value.copy(personal = PersonalCustomState(true, local = beide, remote = beide, items = mapOf("start" to PersonalCustomMirror(revision = 3, source = seite)))))
            rule.onNodeWithText("Wochenplan").performScrollTo().assertExists()
            rule.onNodeWithText("Diese Seite weicht vom Partner ab").assertExists()
            // Kept in the dialog of its decision (ActionTask kind 13, MirrorUpdate).
            rule.onNodeWithText("Seite behalten oder löschen?").performScrollTo().performClick()
            rule.onNodeWithText("Behalten").performClick()
            rule.waitUntil(10_000) { ablage.bestand.value.personal.mirrors.getValue("start").status == "kept" }
        }
    }

    @Test
    fun theCurrentDesktopsSwitchAndASharedSettingChangedOnTheScreenGoToIt() {
        val app = ApplicationProvider.getApplicationContext<MagnolieApp>()
        app.bereitOhneEinfuehrung()
        val service = SyncService.get(app)
        val peer = partner.pairedWith(service)
        service.applySettings()
        ActivityScenario.launch<MainActivity>(Intent(app, MainActivity::class.java)).use {
            rule.onNodeWithContentDescription("Menü").performClick()
            rule.onNodeWithText("2131427538").performClick()
            // In a session the desktop shares its settings; the screen shows them with its switches.
            thread { service.runSession(peer) }
            val channel = partner.acceptSession()
            val values = JsonObject(listOf("skip_deletions", "custom_enabled", "time_enabled").associateWith { JsonPrimitive(false) })
            partner.send(channel, "personal_sync.shared_settings", JsonObject(mapOf("request_id" to JsonPrimitive(UUID.randomUUID().toString()),
                "timestamp" to JsonPrimitive(1_700_000_000_000L), "values" to values)))
            partner.receive(channel) { partner.bodies("personal_sync.shared_settings").isNotEmpty() }
            rule.waitUntil(10_000) { rule.onAllNodesWithText("Zeiterfassung abgleichen").fetchSemanticsNodes().isNotEmpty() }
            // The screen's last five switches: the desktop's own two and its three shared settings, time tracking last.
            val switch = { fromEnd: Int -> rule.onAllNodes(isToggleable()).let { it[it.fetchSemanticsNodes().size - fromEnd] } }
            switch(1).performScrollTo().performClick()
            val sent = { key: String -> partner.bodies("personal_sync.shared_settings").last().getValue("values").let { (it as JsonObject)[key] } }
            partner.receive(channel) { sent("time_enabled") == JsonPrimitive(true) }
            switch(5).performScrollTo().performClick()
            partner.receive(channel) { sent("enabled") == JsonPrimitive(true) }
            assertEquals(listOf(JsonPrimitive(true), true), listOf(sent("time_enabled"), service.currentPeer()!!.syncEnabled))
        }
    }

    @Test
    fun aBondedDeviceChosenAsTheBluetoothFallbackOpensTheSessionOverRfcommAndAnUnpairedComputerIsRefused() {
        val app = ApplicationProvider.getApplicationContext<MagnolieApp>()
        app.bereitOhneEinfuehrung()
        shadowOf(app).grantPermissions("android.permission.BLUETOOTH_CONNECT")
        val geraet = ShadowBluetoothDevice.newInstance("00:11:22:33:44:77")
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(setOf(geraet))
        val buchse = shadowOf(geraet.createRfcommSocketToServiceRecord(SyncService.BLUETOOTH_SERVICE))
        val service = SyncService.get(app)
        service.settings.prefs.edit().putBoolean(SyncService.KEY_BLUETOOTH, true).commit()
        val peer = partner.pairedWith(service)
        service.applySettings()
        ActivityScenario.launch<MainActivity>(Intent(app, MainActivity::class.java)).use {
            rule.onNodeWithContentDescription("Menü").performClick()
            rule.onNodeWithText("2131427538").performClick()
            rule.onNodeWithText("2131427887").performScrollTo().performClick() // the bonded devices
            rule.onNodeWithText("2131427893").performScrollTo().performClick() // the device as the fallback
            val start = PhoneSyncHelper.readFrame(buchse.outputStreamSink, 2048)
            assertEquals(listOf("session_start", peer.deviceId, "00:11:22:33:44:77"), listOf(start["type"], start["to"]).map { (it as JsonPrimitive).content } + service.bluetoothAddress)

            service.peerStore.save(peer.copy(pairingState = "pending"))
            rule.onNodeWithText("2131427893").performScrollTo().performClick()
            assertEquals("Die Telefonverbindung ist noch nicht sicher per WLAN gekoppelt.", ShadowToast.getTextOfLatestToast())
        }
    }
}
