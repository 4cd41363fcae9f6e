/*
 * Drives the real MainActivity to test pairing a desktop over Bluetooth. offer enables sync, opens
 * the sync screen, answers the activity result it asks for with 120, waits for the service's
 * server pool, connects a fixed remote device through the shadow server socket and feeds the
 * desktop's offer frame for the session's nonce into the socket's input. Each test then acts on
 * the shown offer: OK makes the phone send an accepted envelope and run the exchange with
 * DesktopPartner until both show the same code and the desktop is the current peer; Cancel ends
 * the session with nothing written.
 */
package app.sync2

import android.Manifest
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothSocket
import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import io.gitlab.sylanor.magnolienotes.MagnolieApp
import io.gitlab.sylanor.magnolienotes.MainActivity
import io.gitlab.sylanor.magnolienotes.bereitOhneEinfuehrung
import java.net.InetAddress
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.desktop.DesktopInvitation
import standin.desktop.DesktopPartner

/** The Bluetooth invitation of ShowSyncScreen on the phone tab: a desktop (the stand-in) connects over RFCOMM (Robolectric's shadows) and offers itself. */
@RunWith(RobolectricTestRunner::class)
class BluetoothPairingTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    private val desktop = DesktopInvitation()
    /**
     * Bound to loopback and closed after each test.
     */
    private val partner = DesktopPartner(desktop, InetAddress.getLoopbackAddress())

    @After
    fun stop() = partner.close()

    /**
     * True once any node shows the desktop's name, which means the offer is on screen.
     */
    private fun offerShown() = rule.onAllNodesWithText(desktop.name).fetchSemanticsNodes().isNotEmpty()

    /** With the sync on, the phone tab is made discoverable, the desktop connects and its offer shows; [test] gets the service, the socket and the nonce. */
    private fun offer(test: (SyncService, BluetoothSocket, String) -> Unit) {
        // Clears the service singleton so each test starts with a fresh service.
        SyncService.instance = null
        val app = ApplicationProvider.getApplicationContext<MagnolieApp>()
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.BLUETOOTH_CONNECT)
        // Sync is enabled in its preferences before launch, so the screen starts with sync on.
        app.getSharedPreferences(SyncService.PREFS, 0).edit().putBoolean(SyncService.KEY_ENABLED, true).commit()
        app.bereitOhneEinfuehrung()
        ActivityScenario.launch<MainActivity>(Intent(app, MainActivity::class.java)).use { scenario ->
            lateinit var activity: MainActivity
            scenario.onActivity { activity = it }
            rule.onNodeWithContentDescription("Menü").performClick()
            rule.onNodeWithText("2131427538").performClick() // the phone tab, whose pairing options show ShowSyncScreen
            rule.onNodeWithText("Jetzt synchronisieren").performScrollTo().performClick()
            // Returns result code 120 for the next intent the activity started for a result, which
            // lets the session go on.
            shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, 120, null)
            val service = SyncService.get(app)
            rule.waitUntil(10_000) { service.activePool != null }
            val device = app.getSystemService(BluetoothManager::class.java)!!.adapter.getRemoteDevice("00:11:22:33:44:55")
            // deviceConnected hands the pool's server a socket as if the device had connected and
            // returns it for feeding and reading.
            val socket = shadowOf(service.activePool!!.server).deviceConnected(device)
            rule.waitUntil(10_000) { service.discoverableSession.value != null }
            val nonce = service.discoverableSession.value!!.nonce
            // Only the deviceId of the created identity is needed; the second element is zeroed at
            // once.
            val target = service.createIdentity("").also { it.second.fill(0) }.first.deviceId
            // The offer is written into the socket's input, where the phone reads it as coming
            // from the desktop.
            PhoneSyncHelper.writeFrame(shadowOf(socket).inputStreamFeeder, desktop.bluetoothOffer(target, nonce))
            rule.waitUntil(10_000) { offerShown() }
            test(service, socket, nonce)
        }
    }

    @Test
    fun aConfirmedDesktopIsPairedOverTheConnection() = offer { service, socket, nonce ->
        rule.onNodeWithText("OK").performClick()
        val fromPhone = shadowOf(socket).outputStreamSink
        // The first frame the phone writes must be the accepted envelope for this nonce, read with
        // a bound of 2048.
        assertEquals(inviteEnvelope("accepted", nonce), PhoneSyncHelper.readFrame(fromPhone, 2048))
        // acceptPairing runs the desktop's side of the exchange and returns the code it derived,
        // which the phone must show as well.
        val derived = partner.acceptPairing(fromPhone, shadowOf(socket).inputStreamFeeder, fromPhone)
        rule.waitUntil(10_000) { service.uiState.value.pairingCode.isNotEmpty() }
        assertEquals(derived, service.uiState.value.pairingCode)
        // Confirming the shown code ends the discoverable session and makes the desktop the
        // current peer.
        partner.confirm(service.uiState.value.pairingCode)
        rule.waitUntil(10_000) { service.discoverableSession.value == null }
        assertEquals(listOf(desktop.deviceId, desktop.name), service.currentPeer()!!.let { listOf(it.deviceId, it.name) })
    }

    @Test
    fun aRejectedOfferGetsNoAnswer() = offer { service, socket, _ ->
        rule.onNodeWithText("Cancel").performClick()
        rule.waitUntil(10_000) { service.discoverableSession.value == null }
        // Nothing was written to the socket, the offer is gone and no peer was set.
        assertEquals(listOf(0, false, null), listOf(shadowOf(socket).outputStreamSink.available(), offerShown(), service.currentPeer()))
    }
}
