/*
 * Tests, under Robolectric, how the call controller of a SyncService turns phone call-state
 * changes into incoming_call_state.event messages queued in the outbox for the peer "desk", and
 * how it answers the desktop's answer, end and dial commands. Each test builds a running service
 * through listening() or through the app start. It then drives call states through the shadow
 * TelephonyManager with ring() and reads back the queued event bodies with events(). The singleton
 * is cleared before each test and stopped after it, so every test starts with a fresh service.
 */
package app.sync2

import io.gitlab.sylanor.magnolienotes.bereitOhneEinfuehrung
import android.Manifest
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.telecom.TelecomManager
import android.os.Looper
import android.os.PowerManager
import android.telephony.TelephonyManager
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import io.gitlab.sylanor.magnolienotes.MagnolieApp
import io.gitlab.sylanor.magnolienotes.MainActivity
import io.gitlab.sylanor.magnolienotes.telefon.TelefonPeer
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPowerManager

/** The call state published to the paired desktop, and the desktop's answer and end commands. */
@RunWith(RobolectricTestRunner::class)
class CallControllerTest {
    /**
     * An empty compose rule lets a test launch MainActivity itself and still wait for Compose to
     * go idle.
     */
    @get:Rule
    val rule = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<MagnolieApp>()
    /**
     * The shadow telephony manager lets the tests set the call state and number that the
     * controller's listener sees.
     */
    private val telephony = shadowOf(app.getSystemService(TelephonyManager::class.java))

    /**
     * Clearing the singleton makes the next getInstance or get build a new service, so no
     * controller state carries over between tests.
     */
    @Before fun reset() { SyncService.instance = null }

    /**
     * Stops and drops the instance this test created, if there is one.
     */
    @After fun stop() { SyncService.instance?.stop(); SyncService.instance = null }

    /**
     * Sets each given key to true in the sync preferences file; commit writes synchronously, so
     * the setting is stored before the next step reads it.
     */
    private fun prefs(vararg keys: String) =
        app.getSharedPreferences(SyncService.PREFS, Context.MODE_PRIVATE).edit().apply { keys.forEach { putBoolean(it, true) } }.commit()

    /**
     * Grants the permissions on the shadow application, which is where the code under test checks
     * them.
     */
    private fun grant(vararg permissions: String) = shadowOf(app as Application).grantPermissions(*permissions)

    /** The controller of a running sync with incoming calls allowed, as the service sets it. */
    private fun listening(peer: TelefonPeer = TelefonPeer(id = "desk", deviceId = "d1", publicKey = "k")): SyncService {
        // The peer saved next has the id "desk", which is the outbox key that events() reads.
        val service = SyncService.getInstance(app)
        service.peerStore.save(peer)
        grant(Manifest.permission.READ_PHONE_STATE)
        // The flags are set directly rather than through preferences, and syncListener is called
        // only after them so that it acts on them.
        service.calls.enabled = true
        service.calls.incomingAllowed = true
        service.calls.syncListener()
        return service
    }

    private fun ring(state: Int, number: String = "") {
        // The shadow records the state and number; idling the main looper then runs the work
        // posted there, so the change reaches the listener before the test reads the outbox.
        telephony.setCallState(state, number)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Copies the "desk" queue while holding the outbox lock, then keeps only call-state events and
     * returns their bodies in queue order.
     */
    private fun events(service: SyncService): List<JsonObject> =
        synchronized(service.outbox) { service.outbox.entries["desk"].orEmpty().map { it.payload } }
            .filter { (it["kind"] as JsonPrimitive).content == "incoming_call_state.event" }
            .map { it["body"] as JsonObject }

    /**
     * Reads a primitive field as its string content, so numbers come back as text such as "1".
     */
    private fun JsonObject.text(key: String) = (this[key] as JsonPrimitive).content

    @Test
    fun fromTheStartARingingCallIsQueuedForTheDesktop() {
        // Only preferences are set here, not the controller flags, so the test checks that the app
        // start itself turns on incoming-call publishing.
        prefs(SyncService.KEY_ENABLED, SyncService.KEY_INCOMING_CALLS)
        SyncService.getInstance(app).peerStore.save(TelefonPeer(id = "desk", deviceId = "d1", publicKey = "k"))
        grant(Manifest.permission.READ_PHONE_STATE)
        app.bereitOhneEinfuehrung()
        // The scenario is used inside use, so it is closed when the block ends.
        ActivityScenario.launch<MainActivity>(Intent(app, MainActivity::class.java)).use {
            rule.waitForIdle()
            ring(TelephonyManager.CALL_STATE_RINGING, "030 123456")
            // single() fails if the start queued no event or more than one.
            val event = events(SyncService.getInstance(app)).single()
            assertEquals("ringing", event.text("state"))
            assertEquals("incoming", event.text("direction"))
        }
    }

    @Test
    fun aCallIsPublishedOncePerChangeFromRingingToIdle() {
        val service = listening()
        ring(TelephonyManager.CALL_STATE_RINGING)
        // Ringing twice in a row must still give only one event, so exactly three are expected:
        // ringing, offhook and idle.
        ring(TelephonyManager.CALL_STATE_RINGING)
        ring(TelephonyManager.CALL_STATE_OFFHOOK)
        ring(TelephonyManager.CALL_STATE_IDLE)
        val (ringing, offhook, idle) = events(service).also { assertEquals(3, it.size) }
        assertEquals(
            setOf(
                "call_ref", "revision", "state", "direction", "number", "number_status", "started_ms", "offhook_ms",
                "ended_ms", "occurred_ms", "spam_status", "control_origin", "battery_percent", "battery_captured_ms",
            ),
            ringing.keys,
        )
        assertEquals(listOf("ringing", "offhook", "idle"), listOf(ringing, offhook, idle).map { it.text("state") })
        // The revision counts up with each published change of the same call: 1, 2, 3.
        assertEquals(listOf("1", "2", "3"), listOf(ringing, offhook, idle).map { it.text("revision") })
        assertEquals(1, listOf(ringing, offhook, idle).map { it.text("call_ref") }.distinct().size)
        // The desktop holds no grant for the number, which outranks all else.
        assertEquals("not_shared", ringing.text("number_status"))
        // The first event has no known origin yet; once the phone takes the call off hook, the
        // origin is "phone".
        assertEquals(listOf("unknown", "phone", "phone"), listOf(ringing, offhook, idle).map { it.text("control_origin") })
        // offhook_ms stays 0 until the call is picked up, then holds a positive time, as ended_ms
        // does once the call is idle.
        assertEquals("0", ringing.text("offhook_ms"))
        assertTrue(offhook.text("offhook_ms").toLong() > 0 && idle.text("ended_ms").toLong() > 0)
        assertEquals("-1", idle.text("battery_percent"))
        // The next ring is a new call.
        ring(TelephonyManager.CALL_STATE_RINGING)
        assertTrue(events(service).last().text("call_ref") != ringing.text("call_ref"))
    }

    @Test
    fun theNumberGoesOutOnlyWhenSharedAndPermittedAndWithheldWhenAbsent() {
        // The number goes out only when three things are set: the incoming-number preference,
        // READ_CALL_LOG and the peer's shareNumber.
        prefs(SyncService.KEY_INCOMING_NUMBER)
        grant(Manifest.permission.READ_CALL_LOG)
        // The country ISO "de" is why the local "030 123456" is expected in international form,
        // "+49 30123456".
        telephony.setNetworkCountryIso("de")
        val service = listening(TelefonPeer(id = "desk", deviceId = "d1", publicKey = "k", shareNumber = true))
        ring(TelephonyManager.CALL_STATE_RINGING, "030 123456")
        ring(TelephonyManager.CALL_STATE_IDLE)
        ring(TelephonyManager.CALL_STATE_RINGING)
        // The events are ringing with a number, then idle, then ringing with no number; the middle
        // one is skipped.
        val (known, _, withheld) = events(service)
        assertEquals("available", known.text("number_status"))
        assertEquals("+49 30123456", known.text("number"))
        assertEquals("withheld", withheld.text("number_status"))
        assertEquals("", withheld.text("number"))
    }

    @Test
    fun answerAndEndAreRefusedWithoutGrantsOrForAStaleCallAndACommandRunsOnce() {
        val service = listening()
        ring(TelephonyManager.CALL_STATE_RINGING, "030 123456")
        // currentCall holds the callRef and revision that each command must match.
        val call = service.calls.currentCall!!
        // Before the call preferences and ANSWER_PHONE_CALLS are set, both commands fail with
        // not_granted, even though the callRef matches.
        assertEquals("failed" to "not_granted", service.calls.answerCall("a1", call.callRef))
        assertEquals("failed" to "not_granted", service.calls.endCall("e1", call.callRef, call.revision, "ringing", false))

        prefs(SyncService.KEY_CALLS, SyncService.KEY_ANSWER_CALLS)
        grant(Manifest.permission.ANSWER_PHONE_CALLS)
        assertEquals("failed" to "stale_call", service.calls.answerCall("a2", "other-call"))
        // A revision one lower than the current one makes the end command stale.
        assertEquals("failed" to "stale_call", service.calls.endCall("e2", call.callRef, call.revision - 1, "ringing", false))
        // The expected state "offhook" does not match the ringing call, which gives not_active.
        assertEquals("failed" to "not_active", service.calls.endCall("e3", call.callRef, call.revision, "offhook", false))

        assertEquals("submitted" to "none", service.calls.answerCall("a3", call.callRef))
        // Repeating the command id "a3" is expected to fail with os_restricted instead of being
        // submitted a second time.
        assertEquals("failed" to "os_restricted", service.calls.answerCall("a3", call.callRef))
        // The answer came from the desktop, so the call it answered says so.
        ring(TelephonyManager.CALL_STATE_OFFHOOK)
        assertEquals("desktop", events(service).last().text("control_origin"))
    }

    @Test
    fun aDialRequestNeedsConsentAndAPlusNumberAndIsPlacedOncePerClientRef() {
        val service = listening()
        grant(Manifest.permission.CALL_PHONE)
        // FEATURE_TELEPHONY is switched on so that the dial path sees a device that can place
        // calls.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true)
        // Every dial uses the same client_ref "r1", and the last assertion depends on that.
        fun dial(to: String) = dialPhone(app, buildJsonObject { put("client_ref", "r1"); put("to", to) })
        // Without KEY_DIAL_REQUEST the request fails with not_granted, even with CALL_PHONE
        // granted.
        assertEquals("failed" to "not_granted", dial("+4930123456"))
        prefs(SyncService.KEY_DIAL_REQUEST)
        // A number without a leading plus is refused as invalid_destination.
        assertEquals("failed" to "invalid_destination", dial("030123456"))
        assertEquals("submitted" to "none", dial("+4930123456"))
        // The shadow TelecomManager holds the single placed call, and the plus is URL-encoded as
        // %2B in its tel: address.
        assertEquals("tel:%2B4930123456", shadowOf(app.getSystemService(TelecomManager::class.java)).onlyOutgoingCall.address.toString())
        val event = events(service).single()
        // The outgoing call takes the client_ref as its call_ref and starts as ringing, with
        // origin desktop.
        assertEquals(listOf("r1", "outgoing", "ringing", "desktop"), listOf("call_ref", "direction", "state", "control_origin").map { event.text(it) })
        // A second request with client_ref "r1" is expected to fail with os_restricted, not to
        // place another call.
        assertEquals("failed" to "os_restricted", dial("+4930123456"))
    }

    @Test
    fun theProximityLockIsHeldOnlyWhileOffHook() {
        // Reports the proximity wake lock level as supported, so the controller can use that lock.
        shadowOf(app.getSystemService(PowerManager::class.java)).setIsWakeLockLevelSupported(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, true)
        listening()
        ring(TelephonyManager.CALL_STATE_RINGING)
        // getLatestWakeLock returns the last lock the shadow PowerManager created; the lock exists
        // while ringing but is not yet held.
        val lock = ShadowPowerManager.getLatestWakeLock()
        assertFalse(lock.isHeld)
        ring(TelephonyManager.CALL_STATE_OFFHOOK)
        assertTrue(lock.isHeld)
        ring(TelephonyManager.CALL_STATE_IDLE)
        assertFalse(lock.isHeld)
    }
}
