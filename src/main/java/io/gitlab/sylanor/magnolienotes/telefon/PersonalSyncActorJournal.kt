/*
 * Defines a serializable Binding that ties a peer, run and public key to revision and epoch
 * values, keeping creation and expiry times both as wall-clock and as monotonic milliseconds.
 */
package io.gitlab.sylanor.magnolienotes.telefon

import kotlinx.serialization.Serializable

/**
 * Actor journal entry for a sync run with a peer, with wall-clock and monotonic deadlines.
 */
internal class PersonalSyncActorJournal {

    @Serializable
    internal data class Binding(
        val format: Int = 12,
        val peerId: String,
        val runId: String,
        val publicKey: String,
        val sourceRevision: String,
        val restoreEpoch: String,
        val ownerEpoch: String,
        val ownerHash: String,
        val createdMs: Long,
        val expiresMs: Long,
        val createdMonotonicMs: Long,
        val expiresMonotonicMs: Long,
        val stopped: Boolean = false,
        val completionPhase: String = "",
    ) {
        companion object {
            /**
             * Returns a copy flagged stopped with completionPhase back at its default; all other
             * fields, including both expiry pairs, carry over.
             */
            fun markStopped(binding: Binding): Binding =
                binding.copy(stopped = true, completionPhase = "")
        }
    }
}
