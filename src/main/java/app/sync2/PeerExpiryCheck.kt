/*
 * Sends a stored payload through a pending message when invoked with a peer, guarding against late
 * or stale delivery.
 */
package app.sync2

import io.gitlab.sylanor.magnolienotes.telefon.TelefonPeer
import kotlinx.serialization.json.JsonObject

internal class PeerExpiryCheck(
    private val sessionId: Long,
    private val owner: SyncService,
    private val generation: Int,
    private val expiryData: JsonObject,
    private val callback: PendingMessage,
    private val payload: JsonObject
) : (TelefonPeer) -> Unit {
    override fun invoke(peer: TelefonPeer) {
        // Any mismatch of session, generation or peer, or a clock at or past expires_ms, drops the
        // payload without any error.
        if (sessionId == owner.currentSessionId && generation == owner.currentGeneration() &&
            owner.isCurrentPeer(peer) &&
            System.currentTimeMillis() < JsonFields.requireLong(expiryData, "expires_ms")
        ) callback.send(payload)
    }
}
