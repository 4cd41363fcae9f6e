package app.crypto.codec

/**
 * Current state of the recovery journal.
 */
data class JournalZustand(
val entries: List<JournalLesenEintrag>,
val interval: JournalInterval,
val maximum: Int, val status: String, val last: Long?,
)
