/*
 * Tests the phone side of pairing over Wi-Fi. ConnectScreen registers a network service for a
 * PairingSession, a DesktopInvitation sends offers to its port, and the user confirms or cancels
 * the offer that is shown. Setup finds the registration listener through the NsdManager shadow and
 * takes from it the session, the port and the phone's device_id that offers must name. Offers with
 * the wrong nonce, with the desktop's own id as target, from loopback or of excess size get no
 * answer. A confirmed offer is answered with accepted, and its data completes session.connected.
 */
package app.sync2

import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import android.os.Build
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import java.io.IOException
import java.net.Inet4Address
import java.net.InetAddress
import java.net.NetworkInterface
import java.net.Socket
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.desktop.DesktopInvitation

/**
 * The phone's Wi-Fi pairing invitation (ConnectScreen with its PairingSession and AcceptLoop)
 * against the desktop stand-in, which connects from an address of this machine's own network.
 */
@RunWith(RobolectricTestRunner::class)
class PairingInvitationTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    private val desktop = DesktopInvitation()
    private lateinit var session: PairingSession
    private lateinit var lan: InetAddress
    /**
     * Both are filled in by start() from the registered service: its port and its device_id
     * attribute.
     */
    private var port = 0
    private var target = ""
    private lateinit var activity: ComponentActivity

    @Before
    fun start() {
        SyncService.instance = null
        // lanSource may set PersonalSyncUtils.lanAddresses, so it runs before the screen starts.
        lan = lanSource()
        activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { ConnectScreen { } }
        // The stand-in finds the invitation where it is advertised: its port and the phone's id.
        val nsd = shadowOf(activity.getSystemService(NsdManager::class.java))
        // The lookup key is the service name Build.MODEL plus the phone service type; waitUntil
        // gives the screen up to ten seconds to register it.
        val key = NsdServiceInfo().apply { serviceName = Build.MODEL; serviceType = "_magnolie-phone._tcp" }
        rule.waitUntil(10_000) { nsd.getRegistrationListener(key) != null }
        // The registered listener is a ServiceRegistrationListener, and it holds the
        // PairingSession as server.
        val listener = nsd.getRegistrationListener(key) as ServiceRegistrationListener
        val info = nsd.getRegisteredServiceInfo(listener)!!
        session = listener.server
        port = info.port
        // Attribute values are bytes, so they are turned back into a string.
        target = String(info.attributes.getValue("device_id"))
    }

    @After
    fun stop() {
        session.close()
        // Resets the LAN set that lanSource may have changed.
        PersonalSyncUtils.lanAddresses = emptySet()
    }

    /** A site-local address of this machine; without one, another own address taken as LAN by the test's setting. */
    private fun lanSource(): InetAddress {
        // Collects all IPv4 addresses of this machine's interfaces that are not loopback.
        val own = NetworkInterface.getNetworkInterfaces().toList().flatMap { it.inetAddresses.toList() }
            .filter { it is Inet4Address && !it.isLoopbackAddress }
        return own.firstOrNull { it.isSiteLocalAddress }
            ?: own.first().also { PersonalSyncUtils.lanAddresses = setOf(it) }
    }

    /**
     * Checks whether any node shows the prompt with the desktop's name, without failing when none
     * does.
     */
    private fun offerShown() = rule.onAllNodesWithText("Mit ${desktop.name} verbinden?").fetchSemanticsNodes().isNotEmpty()

    private fun refused(socket: Socket) {
        // A refused offer gets no accepted reply carrying the nonce, and no prompt appears.
        assertNull(desktop.awaitAccepted(socket, session.nonce))
        rule.waitForIdle()
        assertTrue(!offerShown())
    }

    @Test
    fun offerConfirmedByTheUserIsAcceptedAndHandedOn() {
        val socket = desktop.send(lan, port, desktop.offer(target, session.nonce))
        rule.waitUntil(10_000) { offerShown() }
        rule.onNodeWithText("2131427937").performClick() // the offer's connect button (ButtonLabelContent)

        val answer = desktop.awaitAccepted(socket, session.nonce)
        assertEquals(
            JsonObject(mapOf("p" to JsonPrimitive("magnolie-phone-invite/1"), "type" to JsonPrimitive("accepted"), "nonce" to JsonPrimitive(session.nonce))),
            answer,
        )
        rule.waitUntil(10_000) { session.connected.isCompleted }
        val handedOn = session.connected.getCompleted()!!
        // The handed-on host is the LAN address the offer came from, together with the desktop's
        // id, name and token.
        assertEquals(listOf(desktop.deviceId, desktop.name, lan.hostAddress, desktop.token), listOf(handedOn.deviceId, handedOn.name, handedOn.host, handedOn.token))
        rule.waitUntil(10_000) { session.closed.get() }
    }

    @Test
    fun refusedOffersGetNoAnswerAndARejectedOneEndsTheSession() {
        // Each of these offers is refused: a wrong nonce, the desktop's own id as target, a
        // loopback source, and a name 2048 characters long.
        refused(desktop.send(lan, port, desktop.offer(target, "other")))
        refused(desktop.send(lan, port, desktop.offer(desktop.deviceId, session.nonce)))
        refused(desktop.send(InetAddress.getLoopbackAddress(), port, desktop.offer(target, session.nonce)))
        val oversize = JsonObject(desktop.offer(target, session.nonce) + ("name" to JsonPrimitive("x".repeat(2048))))
        refused(desktop.send(lan, port, oversize))

        val socket = desktop.send(lan, port, desktop.offer(target, session.nonce))
        rule.waitUntil(10_000) { offerShown() }
        // Cancelling the prompt sends no answer and completes connected with null, after which a
        // node with "Erneut suchen" exists.
        rule.onNodeWithText("Cancel").performClick()
        assertNull(desktop.awaitAccepted(socket, session.nonce))
        rule.waitUntil(10_000) { session.connected.isCompleted }
        assertNull(session.connected.getCompleted())
        rule.onNodeWithText("Erneut suchen").assertExists()
    }

    @Test
    fun atMostEightConnectionsAreAccepted() {
        // Eight loopback connections use up the accept limit; the session then completes, and a
        // ninth connection is expected to fail with IOException.
        repeat(8) { refused(desktop.send(InetAddress.getLoopbackAddress(), port, desktop.offer(target, session.nonce))) }
        rule.waitUntil(10_000) { session.connected.isCompleted }
        assertTrue(runCatching { desktop.send(lan, port, desktop.offer(target, session.nonce)) }.exceptionOrNull() is IOException)
    }

    @Test
    fun anOfferApprovedPastTheDeadlineGetsNoAnswer() {
        // now is a clock the test controls, which the session reads through its lambda.
        var now = 0L
        val own = PairingSession(activity.lifecycle, activity) { now }
        // connect runs on an IO coroutine, so the test waits for own.host to be set before it
        // sends.
        CoroutineScope(Dispatchers.IO).launch { own.connect() }
        rule.waitUntil(10_000) { own.host.isNotEmpty() }
        val socket = desktop.send(lan, own.server.localPort, desktop.offer(own.host, own.nonce))
        rule.waitUntil(10_000) { own.offers.value != null }
        // Moving the clock to exactly the deadline makes acceptOffer too late, so no answer is
        // sent and connected completes with null.
        now = own.deadline
        own.acceptOffer(own.offers.value!!)
        assertNull(desktop.awaitAccepted(socket, own.nonce))
        rule.waitUntil(10_000) { own.connected.isCompleted }
        assertNull(own.connected.getCompleted())
    }
}
