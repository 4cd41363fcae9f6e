package model

/**
 * Result of the break accounting: the merged break minutes in the range, the fixed windows that a
 * manual or running break already covered, and the fixed windows still running at the range's end.
 */
data class BreakSummary(
    val minutes: Long,
    val covered: List<CoveredBreak>,
    val open: List<Pair<Long, Long>>,
) {
    /** A copy with only the minute count changed (as app.deletion.TimeCalcResult.withMinutes). */
    fun withMinutes(value: Long) = copy(minutes = value)
}

/** A fixed break window (start and end in epoch minutes) inside a break that began at [coveredBy]. */
data class CoveredBreak(val start: Long, val end: Long, val coveredBy: Long)

/** Orders (start, end) pairs ascending by start, then by end. */
class PairComparator(val kind: Int) : Comparator<Pair<Long, Long>> {
    override fun compare(a: Pair<Long, Long>, b: Pair<Long, Long>): Int {
        val byStart = a.first.compareTo(b.first)
        return if (byStart != 0) byStart else a.second.compareTo(b.second)
    }
}
