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
