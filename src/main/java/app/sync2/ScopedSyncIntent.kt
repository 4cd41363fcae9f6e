package app.sync2

/**
 * correlatedRunId is nullable; equality and copy come from the data class.
 */
internal data class ScopedSyncIntent(
    val deviceId: String,
    val publicKey: String,
    val trigger: String,
    val deadline: Long,
    val correlatedRunId: String?,
    val actorRun: Boolean,
) {
    /** A scoped actor run is tracked: it runs under its registered run token. */
    val tracked: Boolean get() = actorRun
}
