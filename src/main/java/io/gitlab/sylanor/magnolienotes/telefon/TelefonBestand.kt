/*
 * Stores a primary peer plus other peers; both update methods make the chosen peer primary, move
 * every other stored peer into other_peers and validate before and after.
 */
package io.gitlab.sylanor.magnolienotes.telefon

import kotlinx.serialization.Serializable

@Serializable
data class TelefonBestand(
    val storage_version: Int = 1,
    val peer: TelefonPeer? = null,
    val other_peers: List<TelefonPeer> = emptyList(),
) {
    fun allPeers(): List<TelefonPeer> = listOfNotNull(peer) + other_peers

    fun removePeer(peer: TelefonPeer?): TelefonBestand {
        validate()
        if (peer != null) {
            val current = allPeers().firstOrNull { it.id == peer.id }
            if (current != null) {
                // A stored peer with this id must have the same publicKey, else require throws.
                require(current.publicKey == peer.publicKey)
            }
        }
        // Example: primary A, others [B]; passing B gives primary B, others [A]; passing null
        // clears the primary and keeps other_peers as they are.
        val next = if (peer == null) {
            other_peers
        } else {
            allPeers().filter { it.id != peer.id }
        }
        return copy(peer = peer, other_peers = next).also { it.validate() }
    }

    fun removePeerById(id: String?): TelefonBestand {
        validate()
        // A non-null id must match a known peer.
        val targetPeer = if (id != null) {
            allPeers().first { candidate ->
                candidate.id == id
            }
        } else null
        // With a null id, targetPeer is null, so the primary is cleared.
        val next = allPeers().filter { candidate ->
            candidate.id != id
        }
        return copy(peer = targetPeer, other_peers = next).also { it.validate() }
    }

    fun validate() {
        require(storage_version == 1)
        // Ids must be unique across the primary and other_peers together.
        require(allPeers().map { it.id }.distinct().size == allPeers().size)
    }
}
