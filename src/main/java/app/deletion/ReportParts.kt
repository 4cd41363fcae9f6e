package app.deletion

import io.gitlab.sylanor.magnolienotes.daten.Zeiteintrag

/**
 * The texts of the month report (buildReportHtml): its title, the label of the name, the heading over
 * start and end, the label of the totals, the two signatures and the ten column headers.
 */
data class ExportStrings(
    val title: String,
    val nameLabel: String,
    val timeHeading: String,
    val totalLabel: String,
    val firstSignature: String,
    val secondSignature: String,
    val columnHeaders: List<String>,
)

/** The month report's order of entries: by start, then by id. */
object EntryComparator : Comparator<Zeiteintrag> by compareBy<Zeiteintrag>({ it.start }, { it.id })
