package domain

import app.deletion.ExportStrings
import io.gitlab.sylanor.magnolienotes.daten.ZeitKalender
import io.gitlab.sylanor.magnolienotes.daten.Zeiteintrag
import java.time.YearMonth
import java.util.Locale

/** The month report's texts under the name ProposalAction uses. */
typealias ReportLabels = ExportStrings

/** The month report (ReportHtml.kt) as ProposalAction calls it. */
object TimeReport {
    @Suppress("UNCHECKED_CAST")
    fun buildReportHtml(month: YearMonth, days: Set<*>, entries: ArrayList<*>, name: String, calendar: ZeitKalender, texts: ReportLabels, locale: Locale, use24Hour: Boolean): String =
        app.deletion.buildReportHtml(month, days as Set<Int>, entries as ArrayList<Zeiteintrag>, name, calendar, texts, locale, use24Hour)
}
