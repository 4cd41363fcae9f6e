package app.sync2

/** The call controller queues its events for the paired desktop through the sync service. */
typealias PeerSyncManager = SyncService

/** The consent to the desktop's dial requests is the service's dial-request setting. */
typealias TelefonConsent = SyncService

/**
 * The call controller's posted tasks ([SyncTask]) run on it under its lock: kinds 0 and 1 bring the
 * call-state listener in line with the settings, the other kind ends an outgoing call whose dial
 * never left idle.
 */
internal typealias SyncSession = CallController

internal fun SyncSession.processPending() = syncListener()

internal val SyncSession.activeTransfer: TrackedCall? get() = currentCall

internal fun SyncSession.checkTransfer(call: TrackedCall, now: Long) = finishCall(call, now)

/** An outgoing call is done with its dial once a non-idle state was seen. */
val TrackedCall.done: Boolean get() = observedNonIdle

/** The Bluetooth connection of ActionTask kinds 7 and 8 runs on the sync service; its pairing connection is the invitation's. */
typealias ConnectionService = SyncService

typealias PeerConnection = DatabaseConnection

/** A session's ping goes over its connection (PingTask). */
typealias PingChannel = ClosablePipe

/** The settings that stand per peer and a cleanup drops (SessionCleanupAction): its contact lookup and contact sync. */
object ExcludedKeys {
    val keys = listOf(SyncService.KEY_CONTACT_LOOKUP, SyncService.KEY_CONTACT_SYNC)
}

/**
 * A transfer to commit (PeerSyncAction kind 4): for [peerId] over its connection [connectionId], until [deadline]
 * (SystemClock.elapsedRealtime), under the lock [lockId] when [needsLock]; [trigger] and [runId] name its run.
 */
class PersonalTransfer(
    val peerId: String,
    val connectionId: String,
    val deadline: Long,
    val needsLock: Boolean,
    val lockId: String,
    val trigger: String,
    val runId: String,
)
