package app.ui

import ui.zeitText

/** A snapshot's texts in its summary (SnapshotSummaryContent): its time, and its detail as the journal wrote it. */
object DateFormats {
    /** A date as ISO-8601 writes it (yyyy-mm-dd). */
    @JvmField
    val pattern = Regex("""\d{4}-\d{2}-\d{2}""")

    @JvmStatic
    fun formatTime(ms: Long): Any = zeitText(ms)

    @JvmStatic
    fun formatDetail(detail: String): Any = detail
}
