package report

import android.content.Context
import domain.ReportLabels
import java.time.YearMonth

/** Der gebaute Monatsbericht (ProposalAction, Modus 1): sein HTML mit seinen Texten und seinem Monat. */
class MonthReport(val context: Context, val html: String, val strings: ReportLabels, val month: YearMonth)
