package app.crypto.codec

/**
 * Current state of the recovery journal.
 */
data class JournalState(
val entries: List<io.gitlab.sylanor.magnolienotes.journal.SnapshotManifest>,
val interval: JournalInterval,
val maximum: Int, val status: String, val last: Long?,
)
