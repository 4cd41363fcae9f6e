/*
 * Record for a peer call; withEndedAt copies it with a new deadline and ended set.
 */
package app.sync2

internal data class OutgoingScope(
    val peerId: String,
    val identity: String,
    val callRef: String,
    val deadline: Long,
    val ended: Boolean = false
) {
    fun withEndedAt(value: Long): OutgoingScope = copy(deadline = value, ended = true)
}
