/*
 * Checks SyncService's settings path and its outbox timer under Robolectric. The incoming-calls
 * toggle goes through InvitationSession: without READ_PHONE_STATE it only records a pending
 * permission request, and once the permission is granted it updates the screen state, queues
 * capabilities.update for the paired peer and stores the setting. PeriodicFlushTask runs on
 * virtual time, so a minute passes without waiting. reset() clears the singleton so each test gets
 * a new service.
 */
package app.sync2

import android.Manifest
import android.app.Application
import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.test.core.app.ApplicationProvider
import app.permission.PermissionRequester
import app.sync.InvitationSession
import io.gitlab.sylanor.magnolienotes.telefon.TelefonPeer
import kotlinx.coroutines.launch
import kotlinx.coroutines.test.advanceTimeBy
import kotlinx.coroutines.test.runTest
import kotlinx.serialization.json.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Call settings reach the screen state and the paired desktop; the periodic flush drops expired messages. */
@RunWith(RobolectricTestRunner::class)
class SyncServiceTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val launched = mutableListOf<Any?>()
    /**
     * Records each permission request in launched instead of showing a system dialog; the first
     * test counts the entries.
     */
    private val launcher = object : PermissionRequester {
        override fun launch(input: Any?) { launched += input }
        override fun submit(input: Any?) { launched += input }
    }

    @Before fun reset() { SyncService.instance = null }

    /**
     * invoke(on) is the toggle's handler; pendingType receives the kind of permission request that
     * is still waiting.
     */
    private fun toggleIncoming(service: SyncService, on: Boolean, pendingType: androidx.compose.runtime.MutableState<String>) =
        InvitationSession(context, launcher, service, mutableStateOf(""), pendingType, 0).invoke(on)

    @Test
    fun incomingCallsToggleNeedsPhoneStateThenReachesStateAndDesktop() {
        val service = SyncService.getInstance(context)
        service.peerStore.save(TelefonPeer(id = "desk", deviceId = "d1", publicKey = "k"))
        val pendingType = mutableStateOf("")

        // Without the permission the toggle only sets pendingType to "incoming", and neither the
        // state nor the outbox changes.
        toggleIncoming(service, true, pendingType)
        assertEquals("incoming", pendingType.value)
        assertFalse(service.state().value.incomingCallsEnabled)
        assertFalse(service.outbox.hasQueued("desk", "capabilities.update"))

        shadowOf(context as Application).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        // After the grant the same toggle applies directly; a fresh pendingType shows that no new
        // request is recorded.
        toggleIncoming(service, true, mutableStateOf(""))
        assertTrue(service.state().value.incomingCallsEnabled)
        assertTrue(service.outbox.hasQueued("desk", "capabilities.update"))
        // Stored: a new service reads the setting back.
        SyncService.instance = null
        assertTrue(SyncService.get(context).uiState.value.incomingCallsEnabled)
        // Only the first toggle, made before the grant, asked for the permission.
        assertEquals(1, launched.size)
    }

    @Test
    fun periodicFlushDropsExpiredMessagesEachMinute() = runTest {
        val service = SyncService.getInstance(context)
        // Both entries go to "desk": the one with 0 is dropped by the flush, the one with
        // 86_400_000 stays.
        service.outbox.enqueue("desk", "personal_sync.settings", JsonObject(emptyMap()), 0L)
        service.outbox.enqueue("desk", "grants.update", JsonObject(emptyMap()), 86_400_000L)
        val job = launch { PeriodicFlushTask(service).run(this) }
        // At 59 s the first one-minute flush has not run, so both entries are still in the single
        // pending group.
        advanceTimeBy(59_000)
        assertEquals(2, service.outbox.pending().single().second.size)
        // Moving to 61 s passes the one-minute mark, so one flush has run.
        advanceTimeBy(2_000)
        job.cancel()
        assertEquals(1, service.outbox.pending().single().second.size)
        assertTrue(service.outbox.hasQueued("desk", "grants.update"))
    }
}
