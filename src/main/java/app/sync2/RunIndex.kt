package app.sync2

/**
 * Every flag defaults to false, so a new index marks no step as done.
 */
data class PersonalRunIndex(
    val peerId: String,
    val runId: String,
    val trigger: String,
    val transportPolicy: String,
    val createdMs: Long,
    val expiresMs: Long,
    val appliedRequest: Boolean = false,
    val appliedReply: Boolean = false,
    val responded: Boolean = false,
    val reported: Boolean = false,
    val actor: Boolean = false,
    val actorStopped: Boolean = false,
    // The steps StateUpdateLambda 2 and 3 mark.
    val startTimestamp: Boolean = false,
    val matchTimestamps: Boolean = false,
    val endTimestamp: Boolean = false,
    val matchAndEndTimestamp: Boolean = false
)

/** The run index under the name the request check and the run journal read. */
typealias RunIndex = PersonalRunIndex
