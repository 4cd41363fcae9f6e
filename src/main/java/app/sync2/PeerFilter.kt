/*
 * Per-peer callback whose mode picks its result. Mode 0 returns a Boolean saying whether the peer
 * needs syncing; any other mode applies this peer's queued outbox batches and returns Unit.
 */
package app.sync2

import io.gitlab.sylanor.magnolienotes.telefon.TelefonPeer

internal class PeerFilter(
    val host: SyncService,
    val record: app.sync2.SessionState,
    val mode: Int
) : Function1<TelefonPeer, Any> {
    override fun invoke(peer: TelefonPeer): Any {
        when (mode) {
            // True only for an idle, sync-capable, paired, reachable peer that is not already up
            // to date for this record.
            0 -> return !host.isPeerBusy(peer) && SyncService.supportsSync(peer) && peer.paired && peer.reachable && !host.isUpToDate(peer, record)
            else -> {
                host.outbox.queuedBatches().filter { it.first == peer.id }.forEach { host.applyBatch(peer, it.second, record) }
                return Unit
            }
        }
    }
}
