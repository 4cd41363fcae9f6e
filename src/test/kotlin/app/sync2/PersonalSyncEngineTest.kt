/*
 * Tests the personal sync of SyncService against a DesktopPartner on loopback. It covers the
 * start's replay of pending decisions and of the stored outbox, and sync runs that send actor data
 * and then records. It also covers pings and capability updates, shared settings, custom-tab
 * mirroring and a time-zone status request. Before each test a fresh service is paired with the
 * partner. session() runs runSession on its own thread and takes the channel from acceptSession,
 * and partner.receive reads from the channel until its condition holds. The service and the
 * partner are closed after each test.
 */
package app.sync2

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import io.gitlab.sylanor.magnolienotes.daten.Ablage
import io.gitlab.sylanor.magnolienotes.daten.Notiz
import io.gitlab.sylanor.magnolienotes.daten.PendingPersonalDecision
import io.gitlab.sylanor.magnolienotes.daten.PersonalPending
import io.gitlab.sylanor.magnolienotes.telefon.TelefonPeer
import java.net.InetAddress
import java.time.Duration
import java.util.TimeZone
import java.util.UUID
import kotlin.concurrent.thread
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowSystemClock
import standin.desktop.DesktopInvitation
import standin.desktop.DesktopPartner

/** The personal sync's start and a session's steps against the desktop stand-in, its runs kept in the actor journal. */
@RunWith(RobolectricTestRunner::class)
class PersonalSyncEngineTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val partner = DesktopPartner(DesktopInvitation(), InetAddress.getLoopbackAddress())
    private lateinit var service: SyncService
    private lateinit var peer: TelefonPeer

    @Before
    fun pair() {
        SyncService.instance = null
        service = SyncService.get(app)
        // pairedWith returns the peer record that runSession takes later.
        peer = partner.pairedWith(service)
    }

    @After
    fun stop() {
        service.stop()
        partner.close()
    }

    /**
     * Polls the condition up to 100 times, 100 ms apart, so it waits about ten seconds before
     * failing the test.
     */
    private fun waitFor(condition: () -> Boolean) {
        repeat(100) { if (condition()) return; Thread.sleep(100) }
        error("condition not met")
    }

    private fun session(): SecureChannel {
        // runSession blocks, so it runs on its own thread while the partner accepts the session on
        // this one.
        thread { service.runSession(peer) }
        return partner.acceptSession()
    }

    /**
     * Fails the test when the body is null or the key is missing.
     */
    private fun text(body: JsonObject?, key: String) = body!!.getValue(key).jsonPrimitive.content

    @Test
    fun theStartReplaysThePendingDeletionDecisionAndThePersistedOutboxAndTheDecisionIsDoneOnceAccepted() {
        val ablage = Ablage.hole(app)
        // Two decisions are stored: d1, in whatever state its constructor gives it, and d0, marked
        // delivered; only d1 is expected to go out.
        val decision = PendingPersonalDecision("d1", "lauf1", "delete", listOf(DeletionDecision("p1", "delete", arrayListOf("desktop:3"))))
        ablage.ersetzeBestand(ablage.bestand.value.copy(pending = PersonalPending(decisions = listOf(decision, decision.copy(id = "d0", state = "delivered")))))
        // A message queued before the app ends is read back from the database by the next start.
        service.sendEvent("incoming_call_state.event", buildJsonObject { put("state", "idle") }, 60_000L)
        // Dropping the instance and building a new one acts as the next start, which must read the
        // queued event back.
        SyncService.instance = null
        service = SyncService.get(app)
        // KEY_ENABLED is committed before startPeriodicSync, so the start sees sync as enabled.
        service.settings.prefs.edit().putBoolean(SyncService.KEY_ENABLED, true).commit()
        service.startPeriodicSync()
        val channel = partner.acceptSession()
        // Reads until both the decision and the queued call event have arrived, in either order.
        partner.receive(channel) { partner.bodies("personal_sync.deletion_decision").isNotEmpty() && partner.bodies("incoming_call_state.event").isNotEmpty() }
        val sent = partner.bodies("personal_sync.deletion_decision").single()
        assertEquals(listOf("d1", "lauf1"), listOf(text(sent, "decision_id"), text(sent, "run_id")))
        // expected_clock goes out as a JSON array of strings.
        assertEquals(listOf("p1", "delete", "[\"desktop:3\"]"), (sent.getValue("decisions") as JsonArray).single().jsonObject
            .let { listOf(text(it, "proposal_id"), text(it, "decision"), it.getValue("expected_clock").toString()) })
        // The first stored decision is d1, and the test waits for it to become delivered once the
        // desktop has taken it.
        waitFor { ablage.bestand.value.pending.decisions.first().state == "delivered" }
    }

    /**
     * Waits until the service lists the session, so that sync() has a session to run over.
     */
    private fun openSession(): SecureChannel = session().also { waitFor { service.sessions.isNotEmpty() } }

    @Test
    fun syncNowOverTheSessionSendsTheRunsMembersAsActorDataAndOnceTakenItsRecords() {
        Ablage.hole(app).setzeNotiz(Notiz("n1", titel = "Einkauf"))
        val channel = openSession()
        service.sync()
        partner.receive(channel) { partner.records.isNotEmpty() }
        val data = partner.bodies("personal_sync.actor_data").single()
        val members = data.getValue("message").jsonObject.getValue("body").jsonObject
        // The run's members list the note n1 and no tasks.
        assertEquals(listOf("[\"n1\"]", "[]"), listOf(members.getValue("notes").toString(), members.getValue("tasks").toString()))
        // The partner has taken exactly this one run.
        assertEquals(listOf(text(data, "run_id")), partner.runs)
        assertEquals(JsonPrimitive("Einkauf"), partner.records.getValue("n1").payload["titel"])
        // After the transfer, the test waits for the service to clear its transfer and run tokens.
        waitFor { service.transfer == null && service.runTokens.isEmpty() }
    }

    @Test
    fun aRunNotYetTakenKeepsTheNextSyncWaitingUntilItsThirtyMinutesEnd() {
        Ablage.hole(app).setzeNotiz(Notiz("n1", titel = "Einkauf"))
        val channel = openSession()
        service.sync()
        // While the first run has not been taken, a second sync fails with actor_busy.
        assertEquals("actor_busy", assertThrows(IllegalStateException::class.java) { service.sync() }.message)
        // Its record in the journal expires with its thirty minutes: the next sync sweeps it and runs.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(30))
        service.sync()
        partner.receive(channel) { partner.records.isNotEmpty() }
        // Only the new run, the last actor_data sent, is expected among the taken runs.
        assertEquals(listOf(text(partner.bodies("personal_sync.actor_data").last(), "run_id")), partner.runs)
        waitFor { service.transfer == null && service.runTokens.isEmpty() }
    }

    @Test
    fun theSessionIsPingedAndAChangedCallSettingSendsThePhonesCapabilities() {
        val channel = openSession()
        service.flushPending()
        service.setCallsEnabled(true)
        // Waits for a ping seen by the partner, a ping body and a capabilities.update, in any
        // order.
        partner.receive(channel) { partner.pings.isNotEmpty() && partner.bodies("ping").isNotEmpty() && partner.bodies("capabilities.update").isNotEmpty() }
        val offered = partner.bodies("capabilities.update").single().getValue("capabilities").jsonObject
        // With calls enabled, incoming_call_state is offered as available.
        assertEquals(JsonPrimitive(true), offered.getValue("incoming_call_state").jsonObject["available"])
        // busy is expected to be false again once this work is done.
        assertEquals(false, service.busy.get())
    }

    @Test
    fun theDesktopsSharedSettingsAreAppliedOnceAndAnsweredWithThePhones() {
        val channel = session()
        val body = buildJsonObject {
            put("request_id", UUID.randomUUID().toString())
            put("timestamp", 1_700_000_000_000L)
            put("values", buildJsonObject { put("theme", "dunkel") })
        }
        val first = partner.send(channel, "personal_sync.shared_settings", body)
        partner.receive(channel) { first in partner.acks }
        // The phone accepts, keeps the values as sent and answers with its own shared settings, in
        // which notes is false.
        assertEquals("accepted", text(partner.acks[first], "status"))
        assertEquals(body["values"], service.uiState.value.sharedPreferencesValues)
        assertEquals(JsonPrimitive(false), partner.bodies("personal_sync.shared_settings").single().getValue("values").jsonObject["notes"])

        val again = partner.send(channel, "personal_sync.shared_settings", body)
        partner.receive(channel) { again in partner.acks }
        // The same request_id sent again is acknowledged as duplicate.
        assertEquals("duplicate", text(partner.acks[again], "status"))
    }

    @Test
    fun theCustomTabIsMirroredOnlyFromADesktopThatOffersIt() {
        val channel = session()
        val tab = buildJsonObject {
            put("enabled", true)
            put("revision", 3)
            put("pages", buildJsonObject { put("start", buildJsonObject { put("value", buildJsonObject { put("title", "Wochenplan") }); put("hash", "h1") }) })
        }
        // Each capabilities.update carries a higher revision, 1 then 2, and only the second one
        // offers custom_tab.
        val capabilities = { revision: Int, offered: Boolean -> buildJsonObject { put("format", 6); put("revision", revision); put("custom_tab", offered); put("tree", false) } }
        partner.send(channel, "capabilities.update", capabilities(1, false))
        // The tab sent while custom_tab is off is expected to be rejected, and the same tab sent
        // after the update to be accepted.
        val refused = partner.send(channel, "personal_sync.custom_tab", tab)
        partner.send(channel, "capabilities.update", capabilities(2, true))
        val mirrored = partner.send(channel, "personal_sync.custom_tab", tab)
        partner.receive(channel) { mirrored in partner.acks }
        assertEquals(listOf("rejected", "accepted"), listOf(text(partner.acks[refused], "status"), text(partner.acks[mirrored], "status")))
        val mirror = Ablage.hole(app).bestand.value.personal.mirrors.getValue("start")
        // The mirror of the page "start" holds the page's value and has the status pending.
        assertEquals(listOf("Wochenplan", "pending"), listOf(text(mirror.content.getValue("value").jsonObject, "title"), mirror.status))
    }

    @Test
    fun aTimeZoneRequestIsAnsweredOnlyWhileTheDesktopMayAskForIt() {
        // The default zone is saved here and restored in finally, so other tests keep their own.
        val zone = TimeZone.getDefault()
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"))
        try {
            // The peer is trusted and verified, has accepted grants, shares status and holds scope
            // 12, matching the request's version 12.
            peer = peer.copy(trusted = true, verified = true, grantsAccepted = true, statusSharing = true, grantedScopes = listOf(12)).also { service.peerStore.save(it) }
            var channel = session()
            val request = { buildJsonObject { put("version", 12); put("request_id", UUID.randomUUID().toString()) } }
            val (report, ack) = partner.request(channel, "device_status.request", request())
            // The report names the zone set above.
            assertEquals(listOf("available", "Europe/Berlin", "accepted"), listOf(text(report, "state"), text(report, "time_zone"), text(ack, "status")))

            // The session is closed and the grant removed before the next session(), which passes
            // the updated peer to runSession.
            channel.close()
            peer = peer.copy(grantedScopes = emptyList()).also { service.peerStore.save(it) }
            channel = session()
            val (none, refused) = partner.request(channel, "device_status.request", request())
            // Without scope 12 there is no report, and the ack is rejected with not_granted.
            assertEquals(listOf(null, "rejected", "not_granted"), listOf(none, text(refused, "status"), text(refused, "error")))
        } finally {
            TimeZone.setDefault(zone)
        }
    }
}
