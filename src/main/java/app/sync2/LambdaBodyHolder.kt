/*
 * Starts personal sync at most once per enabled run. Under the service lock it claims the start
 * and takes a new generation as its epoch. It prepares storage and state, replays pending
 * decisions, delivers queued messages to the paired peer, refreshes peers, and then turns on the
 * connector. After each locked step it compares the epoch with the current generation, so a newer
 * start or a disabled setting stops this run early.
 */
package app.sync2

import io.gitlab.sylanor.magnolienotes.daten.Ablage
import kotlin.concurrent.thread

internal suspend fun SyncService.startPersonalSync() {
    val epoch = synchronized(this) {
        // Returning here leaves the generation untouched.
        if (started || !settings.isSyncEnabled()) return
        started = true
        ++generation
    }
    val service = this
    // The writable database is opened once and closed at once, so that it exists before loadState
    // runs.
    SyncDatabaseHelper(service.context).writableDatabase.close()
    // Failures in loading state are ignored, and startup goes on.
    runCatching { service.loadState() }
    synchronized(service) {
        // Only decisions still marked "pending" are replayed or discarded.
        val pending = Ablage.hole(service.context).personalSyncPendingDecisions().filter { decision -> decision.state == "pending" }
        DecisionReplay.replay(
            pending,
            { decision -> service.replayDecision(decision) },
            { decision -> service.discardDecision(decision) },
        )
    }
    val peer = service.pairedPeer()
    if (peer != null) {
        service.outbox.queue(peer.id, "capabilities.update")
        service.outbox.queue(peer.id, "grants.update")
        // The lock is taken per delivery, so other threads can act between sends, and a failed
        // delivery does not stop the loop.
        for ((_, ids) in service.outbox.pending().filter { it.first == peer.id }) {
            synchronized(service) {
                // A newer start or a disabled sync ends this run.
                if (epoch != service.generation || !service.settings.isSyncEnabled()) return
                runCatching { service.deliver(peer, ids, null) }
            }
        }
    }
    service.refreshPeers()
    synchronized(service) {
        if (epoch != service.generation || !service.started || !service.settings.isSyncEnabled()) return
        val connector = service.connector
        val autoReconnect = service.settings.isAutoReconnectEnabled()
        // Both connector flags are set under the connector's lock before reschedule reads them.
        synchronized(connector) {
            connector.enabled = true
            connector.autoReconnect = autoReconnect
            connector.reschedule()
        }
        service.state.value = service.state.value.copy(enabled = true, connection = ConnectionState.OFFLINE)
        if (service.pairedPeer() == null) {
            // Discovery runs on a daemon thread only when no peer is paired. Otherwise the
            // existing session is resumed.
            thread(isDaemon = true, name = "magnolie-phone-discovery") { service.discoverPhone() }
        } else service.resumeSession()
        runCatching { service.publishPresence() }
    }
}
