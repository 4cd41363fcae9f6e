package app.sync2

import android.Manifest
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothSocket
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import java.net.InetAddress
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.desktop.DesktopInvitation
import standin.desktop.DesktopPartner

/** The Bluetooth invitation of ShowSyncScreen: a desktop (the stand-in) connects over RFCOMM (Robolectric's shadows) and offers itself. */
@RunWith(RobolectricTestRunner::class)
class BluetoothPairingTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    private val desktop = DesktopInvitation()
    private val partner = DesktopPartner(desktop, InetAddress.getLoopbackAddress())

    @After
    fun stop() = partner.close()

    private fun offerShown() = rule.onAllNodesWithText(desktop.name).fetchSemanticsNodes().isNotEmpty()

    /** The screen made discoverable, the desktop connected and its offer shown; returns the service, its socket and the nonce. */
    private fun offer(): Triple<SyncService, BluetoothSocket, String> {
        SyncService.instance = null
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        shadowOf(activity.application).grantPermissions(Manifest.permission.BLUETOOTH_ADVERTISE)
        val service = SyncService.get(activity)
        service.settings.prefs.edit().putBoolean(SyncService.KEY_ENABLED, true).commit()
        service.startPeriodicSync()
        activity.setContent { ShowSyncScreen() }
        rule.onNodeWithText("Jetzt synchronisieren").performClick()
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, 120, null)
        rule.waitUntil(10_000) { service.activePool != null }
        val device = activity.getSystemService(BluetoothManager::class.java)!!.adapter.getRemoteDevice("00:11:22:33:44:55")
        val socket = shadowOf(service.activePool!!.server).deviceConnected(device)
        rule.waitUntil(10_000) { service.discoverableSession.value != null }
        val nonce = service.discoverableSession.value!!.nonce
        val target = service.createIdentity("").also { it.second.fill(0) }.first.deviceId
        PhoneSyncHelper.writeFrame(shadowOf(socket).inputStreamFeeder, desktop.bluetoothOffer(target, nonce))
        rule.waitUntil(10_000) { offerShown() }
        return Triple(service, socket, nonce)
    }

    @Test
    fun aConfirmedDesktopIsPairedOverTheConnection() {
        val (service, socket, nonce) = offer()
        rule.onNodeWithText("OK").performClick()
        val fromPhone = shadowOf(socket).outputStreamSink
        assertEquals(inviteEnvelope("accepted", nonce), PhoneSyncHelper.readFrame(fromPhone, 2048))
        val derived = partner.acceptPairing(fromPhone, shadowOf(socket).inputStreamFeeder, fromPhone)
        rule.waitUntil(10_000) { service.uiState.value.pairingCode.isNotEmpty() }
        assertEquals(derived, service.uiState.value.pairingCode)
        partner.confirm(service.uiState.value.pairingCode)
        rule.waitUntil(10_000) { service.discoverableSession.value == null }
        rule.waitForIdle()
        assertEquals(listOf(desktop.deviceId, desktop.name), service.currentPeer()!!.let { listOf(it.deviceId, it.name) })
    }

    @Test
    fun aRejectedOfferGetsNoAnswer() {
        val (service, socket, _) = offer()
        rule.onNodeWithText("Cancel").performClick()
        rule.waitUntil(10_000) { service.discoverableSession.value == null }
        assertEquals(listOf(0, false, null), listOf(shadowOf(socket).outputStreamSink.available(), offerShown(), service.currentPeer()))
    }
}
