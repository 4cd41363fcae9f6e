package app.ui

/**
 * The defaults mean both flags off, no fern entries and pruefzeit zero.
 */
data class WischVerbindungen(
    val notizen: Boolean = false,
    val aufgaben: Boolean = false,
    val fern: List<Any> = emptyList(),
    val pruefzeit: Long = 0L,
) {
    /** The remote connections under the name the swipe's check (ExistsCheckCoroutine) reads. */
    val current: List<Any> get() = fern
}
