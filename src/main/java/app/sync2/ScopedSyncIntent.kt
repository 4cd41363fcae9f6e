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

    /** A full run (the auto-Wi-Fi snapshot) replaces what an earlier run still has waiting (ContactDatabase.create). */
    @JvmField val fullSync: Boolean = trigger == "auto_wifi"
}
