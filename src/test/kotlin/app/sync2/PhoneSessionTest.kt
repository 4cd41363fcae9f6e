/*
 * Drives Wi-Fi pairing and the session after it under Robolectric, with DesktopPartner playing the
 * desktop over real sockets. pair() hosts ConnectScreen in a bare activity and reads the NSD
 * registration the screen makes. It then has the desktop send an offer to the registered port,
 * accepts the offer on screen and lets the desktop confirm a pairing code. Every test calls pair()
 * first, which resets the SyncService singleton and creates partner, so stop() can close it
 * afterwards. The session tests then run runSession on a second thread while this thread plays the
 * desktop's side of the channel from acceptSession.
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
import app.deletion.RecordEntry
import app.sync.personalSyncTask
import io.gitlab.sylanor.magnolienotes.daten.Ablage
import io.gitlab.sylanor.magnolienotes.daten.Notiz
import io.gitlab.sylanor.magnolienotes.telefon.TelefonPeer
import java.net.Inet4Address
import java.net.InetAddress
import java.net.NetworkInterface
import kotlin.concurrent.thread
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import org.junit.After
import org.junit.Rule
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.desktop.DesktopInvitation
import standin.desktop.DesktopPartner

/** Pairing after the Wi-Fi invitation and the session that follows, against the desktop stand-in. */
@RunWith(RobolectricTestRunner::class)
class PhoneSessionTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    private val desktop = DesktopInvitation()
    /**
     * Assigned in pair() once the LAN address is chosen, because DesktopPartner is built on that
     * address; every test here calls pair() before stop() reads it.
     */
    private lateinit var partner: DesktopPartner

    @After
    fun stop() {
        partner.close()
        // Clears the override pair() may set when the host has no site-local address, so the next
        // test starts from an empty set.
        PersonalSyncUtils.lanAddresses = emptySet()
    }

    /** Runs the invitation from ConnectScreen; the desktop's user confirms [code] (the phone's shown one when null). */
    private fun pair(code: String? = null): Pair<SyncService, TelefonPeer?> {
        // Clears the singleton so that SyncService.get below returns a service built for this
        // pairing run, not one left by an earlier pair() call.
        SyncService.instance = null
        // Gathers the host's IPv4 addresses other than loopback, because the desktop side must
        // reach the phone over a real interface.
        val own = NetworkInterface.getNetworkInterfaces().toList().flatMap { it.inetAddresses.toList() }
            .filter { it is Inet4Address && !it.isLoopbackAddress }
        // A site-local address such as 192.168.x.x is preferred; otherwise the first one is used
        // and also put into PersonalSyncUtils.lanAddresses, and first() throws if the host has
        // none at all.
        val lan = own.firstOrNull { it.isSiteLocalAddress } ?: own.first().also { PersonalSyncUtils.lanAddresses = setOf(it) }
        partner = DesktopPartner(desktop, lan)
        // The two variables are set only by ConnectScreen's callback; done lets the final wait end
        // as soon as the callback has run.
        var paired: TelefonPeer? = null
        var done = false
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { ConnectScreen { paired = it; done = true } }
        // ConnectScreen registers an NSD service when it starts; the shadow NsdManager gives the
        // test that registration's listener and service info.
        val nsd = shadowOf(activity.getSystemService(NsdManager::class.java))
        // The key must match the registration's service name (the device model) and its type, or
        // getRegistrationListener finds nothing.
        val key = NsdServiceInfo().apply { serviceName = Build.MODEL; serviceType = "_magnolie-phone._tcp" }
        rule.waitUntil(10_000) { nsd.getRegistrationListener(key) != null }
        // The cast gives access to the listener's server, whose nonce the offer has to carry.
        val listener = nsd.getRegistrationListener(key) as ServiceRegistrationListener
        val info = nsd.getRegisteredServiceInfo(listener)!!
        val nonce = listener.server.nonce
        // The offer names the phone by the device_id from the registered attributes and is sent to
        // the registered port; the returned socket is used below to await the phone's acceptance.
        val socket = desktop.send(lan, info.port, desktop.offer(String(info.attributes.getValue("device_id")), nonce))
        // The prompt names the desktop, so it appears only after the phone has read the offer.
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Mit ${desktop.name} verbinden?").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("2131427937").performClick() // the offer's connect button
        // The non-null assertion fails the test if the phone does not accept the offer for this
        // nonce.
        desktop.awaitAccepted(socket, nonce)!!
        // acceptPairing returns the code the desktop derives on its side, which must equal the
        // code the phone shows, as checked next.
        val derived = partner.acceptPairing()
        val service = SyncService.get(activity)
        rule.waitUntil(10_000) { service.uiState.value.pairingCode.isNotEmpty() }
        assertEquals(derived, service.uiState.value.pairingCode)
        // With no argument the desktop confirms the phone's own code; passing another code makes
        // the confirmation fail.
        partner.confirm(code ?: service.uiState.value.pairingCode)
        // Either the callback ran or the screen fell back to its search-again button, so both
        // outcomes end the wait; in the second case paired stays null.
        rule.waitUntil(10_000) { done || rule.onAllNodesWithText("Erneut suchen").fetchSemanticsNodes().isNotEmpty() }
        return service to paired
    }

    @Test
    fun theConfirmedCodePairsTheDesktopAndAWrongOneDoesNot() {
        val (service, peer) = pair()
        assertEquals(listOf(desktop.deviceId, desktop.name), listOf(peer!!.deviceId, peer.name))
        assertEquals(peer, service.currentPeer())
        // The first partner is closed before pair() builds a new one on the same address for the
        // refused run.
        partner.close()
        // This code differs from any code the phone shows, so the screen ends without a peer.
        assertEquals(null, pair("000000x").second)
    }

    @Test
    fun aSessionDeliversTheOutboxUntilAFrameWithABadMac() {
        val (service, peer) = pair()
        // Queued before the session starts, so this event is the first envelope the desktop
        // receives.
        service.sendEvent("incoming_call_state.event", JsonObject(mapOf("state" to JsonPrimitive("idle"))), 60_000L)
        // runSession blocks for as long as the session lasts, so it runs on its own thread while
        // this thread acts as the desktop.
        thread { service.runSession(peer!!) }
        val channel = partner.acceptSession()
        val envelope = channel.receive()
        assertEquals(JsonPrimitive("incoming_call_state.event"), envelope["kind"])
        // The ack releases the envelope from the outbox; the phone then sends its settings body,
        // which the next receive waits for.
        partner.acknowledge(channel, envelope)
        partner.receive(channel) { partner.bodies("personal_sync.settings").isNotEmpty() }
        // Once the outbox is no longer busy for this peer, the handover has finished and the
        // connection should read ONLINE_WIFI.
        rule.waitUntil(10_000) { !service.outbox.isBusy(peer!!.id) }
        assertEquals(ConnectionState.ONLINE_WIFI, service.uiState.value.connection)

        // The 40 bytes were never sealed with the session's keys, so the frame fails the MAC
        // check; the phone then closes the channel, the next read gets end of stream (-1) and the
        // state drops to OFFLINE.
        PhoneSyncHelper.writeFrame(channel.output, JsonObject(mapOf("data" to JsonPrimitive(PhoneCrypto.encode(ByteArray(40))))))
        assertEquals(-1, channel.input.read())
        rule.waitUntil(10_000) { service.uiState.value.connection == ConnectionState.OFFLINE }
    }

    @Test
    fun aSessionDeliversANoteOfTheRunAndAppliesTheDesktopsTask() {
        val (service, peer) = pair()
        val ablage = Ablage.hole(service.context)
        ablage.setzeNotiz(Notiz("n1", titel = "Einkauf"))
        // Builds the task for a manual run over note n1 and calls it at once with the trailing (),
        // so the note is queued before the session opens.
        personalSyncTask(setOf("n1"), emptySet(), peer!!, service, ScopedSyncIntent(peer.deviceId, peer.publicKey, "manual", 0L, null, false), ManifestBuilder.build(setOf("n1"), emptySet<String>()))()
        thread { service.runSession(peer) }
        val channel = partner.acceptSession()
        // Waits for both the note's record and the settings body, because the order in which they
        // arrive is not fixed.
        partner.receive(channel) { partner.records.isNotEmpty() && partner.bodies("personal_sync.settings").isNotEmpty() }
        assertEquals(JsonPrimitive("Einkauf"), partner.records.getValue("n1").payload["titel"])
        rule.waitUntil(10_000) { !service.outbox.isBusy(peer.id) }

        val task = RecordEntry("task", "t1", JsonObject(mapOf("id" to JsonPrimitive("t1"), "titel" to JsonPrimitive("Anrufen"))))
        // sendBatch returns the batch's key, and receive keeps reading the channel until the
        // phone's ack for that key is in.
        val sent = partner.sendBatch(channel, listOf(task))
        partner.receive(channel) { sent in partner.acks }
        assertEquals(JsonPrimitive("accepted"), partner.acks.getValue(sent)["status"])
        assertEquals("Anrufen", ablage.aufgabe("t1")!!.titel)

        // A batch with a record that does not read is refused whole: its task is not applied.
        val bad = partner.sendBatch(channel, listOf(task.copy(id = "t2", payload = JsonObject(mapOf("id" to JsonPrimitive("t2")))), RecordEntry("notebook", "b1", JsonObject(emptyMap()))))
        // t2 lacks its titel and b1 has an empty payload.
        partner.receive(channel) { bad in partner.acks }
        assertEquals(JsonPrimitive("rejected"), partner.acks.getValue(bad)["status"])
        assertEquals(null, ablage.aufgabe("t2"))
    }
}
