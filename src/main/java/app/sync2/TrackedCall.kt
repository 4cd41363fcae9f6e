/*
 * Tracks one call: fixed reference, direction and start time, plus mutable state and revision.
 */
package app.sync2

data class TrackedCall(
    val callRef: String,
    var state: Int,
    val direction: String,
    var number: String,
    val clientRef: String,
    val startedMs: Long,
    var offhookMs: Long = 0L,
    var observedNonIdle: Boolean = false,
    var revision: Int = 0
)
