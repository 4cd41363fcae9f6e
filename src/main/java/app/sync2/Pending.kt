package app.sync2

/** The one pending command: the call and command it belongs to and when it was submitted. */
internal data class Pending(
    val callRef: String,
    val commandRef: String,
    val submittedMs: Long,
)
