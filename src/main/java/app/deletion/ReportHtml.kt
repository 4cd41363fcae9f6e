/*
 * Builds a printable HTML time sheet for one month, with one table row for each entry on each
 * requested day. buildReportHtml checks its input, groups the month's undeleted entries by day,
 * and styles holiday and Sunday rows using the calendar. It writes every row with ICU date and
 * time formats fixed to UTC. Running sums of the durations, break minutes and differences fill the
 * totals row. A fixed stylesheet and column widths lay the page out on A4.
 */
package app.deletion

import android.icu.text.DateTimePatternGenerator
import android.icu.text.SimpleDateFormat
import android.icu.util.GregorianCalendar
import android.icu.util.TimeZone
import app.sync.ActionDispatcher
import io.gitlab.sylanor.magnolienotes.daten.ZeitKalender
import io.gitlab.sylanor.magnolienotes.daten.Zeiteintrag
import java.text.NumberFormat
import java.time.DayOfWeek
import java.time.LocalDateTime
import java.time.YearMonth
import java.time.ZoneOffset
import java.util.Date
import java.util.Locale

// Column widths; together they give the table width of 15.418cm.
val columnWidths = listOf(5.846, 1.342, 1.453, 2.265, 2.247, 2.265)

internal fun buildReportHtml(
    month: YearMonth,
    days: Set<Int>,
    entries: ArrayList<Zeiteintrag>,
    name: String,
    calendar: ZeitKalender,
    texts: ExportStrings,
    locale: Locale,
    use24Hour: Boolean
): String {
    // Throws IllegalArgumentException when no day is given or a day lies outside the month, such
    // as day 31 in a 30-day month.
    require(days.isNotEmpty() && days.all { it in 1..month.lengthOfMonth() })
    // Ten headers are required because the header row reads indexes up to 7.
    require(name.length <= 240 && texts.columnHeaders.size == 10)
    // Both validations run before any HTML is built.
    calendar.validate()
    entries.forEach(Zeiteintrag::validate)

    // Keeps undeleted entries that start in the month, sorts them and keys them by day of month;
    // groupBy keeps the sorted order within each day.
    val rows = entries
        .filter { !it.deleted && YearMonth.from(it.toLocalDateTime(it.start)) == month }
        .sortedWith(EntryComparator)
        .groupBy { it.toLocalDateTime(it.start).dayOfMonth }
    val generator = DateTimePatternGenerator.getInstance(locale)
    // Skeletons let ICU choose the locale's own field order and separators instead of a fixed
    // pattern.
    val dateFormat = icuDateFormat(generator, locale, "EEEyyyyMMdd")
    val timeFormat = icuDateFormat(generator, locale, if (use24Hour) "HHmm" else "hhmm")
    val monthFormat = icuDateFormat(generator, locale, "yMMMM")
    // Grouping is off, so 1200 break minutes print as 1200 rather than 1,200.
    val numberFormat = NumberFormat.getIntegerInstance(locale).apply { isGroupingUsed = false }

    var plannedTotal = 0L
    var actualTotal = 0L
    var differenceTotal = 0L
    var count = 0
    val builder = StringBuilder()

    days.sorted().forEach { day ->
        val date = month.atDay(day)
        // Holidays of the calendar's country on this date that apply to one of its active regions.
        val holidays = if (!calendar.enabled) {
            emptyList()
        } else {
            // Both sides go through normalizeRegion so that differently written region codes still
            // match. An empty set lets every holiday of the country count.
            val activeRegions = calendar.regions.map { calendar.normalizeRegion(it) }.toSet()
            // date.toString() gives the ISO yyyy-MM-dd form, and the holiday's date string must
            // equal it exactly.
            calendar.holidays
                .filter { holiday ->
                    holiday.country == calendar.country && holiday.date == date.toString() &&
                        (activeRegions.isEmpty() || holiday.nationwide ||
                            holiday.regions.any { activeRegions.contains(calendar.normalizeRegion(it)) })
                }
                .map { it.name }
                .distinct()
        }
        // A holiday that falls on a Sunday is styled as a holiday, because that case is checked
        // first.
        val rowType = when {
            holidays.isNotEmpty() -> "holiday"
            date.dayOfWeek == DayOfWeek.SUNDAY -> "sunday"
            else -> ""
        }
        // A day without entries gets one null placeholder, so it still yields a row that shows
        // only its date.
        val dayEntries = rows[day]?.toList() ?: listOf<Zeiteintrag?>(null)
        dayEntries.forEach { entry ->
            val start = (entry?.toLocalDateTime(entry.start) ?: date.atStartOfDay())
            val end = entry?.let { it.end?.let(it::toLocalDateTime) }
            val hasStop = entry?.end != null
            // Entries without an end add nothing to the sums and leave the duration and difference
            // cells blank.
            val calculated = if (hasStop) entry!!.durationMinutes(Zeiteintrag.now()) else 0L
            val planned = entry?.breakMinutes ?: 0L
            // For example, 480 calculated minutes with a 30-minute break add 480, 30 and 450 to
            // the three sums.
            if (hasStop) {
                plannedTotal += calculated
                actualTotal += planned
                differenceTotal += calculated - planned
            }
            builder.append("<tr class=\"$rowType\">")
            // count is used afterwards to pad the table.
            count++
            builder.cell(dateFormat.format(start.toDate()), "")
            builder.cell(entry?.let { timeFormat.format(start.toDate()) }.orEmpty(), "number")
            builder.cell(end?.let { timeFormat.format(it.toDate()) }.orEmpty(), "number")
            builder.cell(if (hasStop) calculated.formatDuration(locale) else "", "number")
            builder.cell(entry?.let { numberFormat.format(planned) }.orEmpty(), "number")
            builder.cell(if (hasStop) (calculated - planned).formatDuration(locale) else "", "number")
            builder.append("</tr>")
        }
    }

    // Pads the body to 40 rows with empty six-cell rows; when 45 rows were written, nothing is
    // added.
    repeat((40 - count).coerceAtLeast(0)) { builder.append("<tr>" + "".cell("").repeat(6) + "</tr>") }
    val body = builder.toString()
    // Only Arabic switches the document to right-to-left.
    val direction = if (locale.language == "ar") "rtl" else "ltr"
    val weights = columnWidths.joinToString("") { "<col style=\"width:${it}cm\">" }
    // Picks six of the ten headers, one for each data column.
    val headerCells = listOf(0, 2, 4, 5, 6, 7).joinToString("") { ActionDispatcher(9, texts)(it) as String }

    return buildString {
        append("<!doctype html><html lang=\"").append(locale.toLanguageTag().escapeHtml())
        append("\" dir=\"").append(direction).append("\"><head><meta charset=\"utf-8\">\n")
        append(css)
        append("</head><body>\n")
        append("<div class=\"heading\"><div class=\"title\">").append(texts.title.escapeHtml()).append("</div>")
        append("<div>").append(monthFormat.format(month.atDay(1).atStartOfDay().toDate()).escapeHtml()).append("</div>\n")
        append("<div>").append(texts.nameLabel.escapeHtml()).append(": ").append(name.escapeHtml()).append("</div>")
        append("<div class=\"gap\"></div></div>\n")
        // The first header row holds an empty cell, the time heading over the start and end
        // columns, and an empty cell spanning the last three columns.
        append("<table>").append(weights).append("<thead><tr><td></td><th colspan=\"2\">")
        append(texts.timeHeading.escapeHtml()).append("</th><td colspan=\"3\"></td></tr><tr>")
        append(headerCells).append("</tr></thead>\n<tbody>").append(body)
        // The label spans the date, start and end columns, so the three sums sit under the last
        // three columns.
        append("<tr class=\"totals\"><td colspan=\"3\">").append(texts.totalLabel.escapeHtml()).append("</td>")
        append(plannedTotal.formatDuration(locale).cell("number"))
        append(numberFormat.format(actualTotal).cell("number"))
        append(differenceTotal.formatDuration(locale).cell("number"))
        append("</tr></tbody></table>\n<div class=\"signature\">")
        append(texts.firstSignature.escapeHtml()).append(": ____________________ &nbsp; ").append(texts.secondSignature.escapeHtml())
        append(": ____________________</div></body></html>")
    }
}

/**
 * Sets an A4 portrait page, 8pt narrow type and a fixed 15.418cm table. The nth-child rules color
 * the duration, break and difference columns.
 */
private val css = """<style>@page{size:A4 portrait;margin:.5cm 2cm}*{box-sizing:border-box}body{margin:0;font-family:"Arial Narrow","Liberation Sans Narrow",sans-serif;font-size:8pt;line-height:1.05;color:#000}
table{width:15.418cm;border-collapse:collapse;table-layout:fixed}td,th{padding:.025cm;vertical-align:middle;overflow-wrap:anywhere}
thead{display:table-header-group}tr{break-inside:avoid}tbody td{height:.5cm;border:.02cm solid #000;background:#ffffcc}th{font-size:8pt;text-align:center;background:#fff;color:#000}
tbody td:nth-child(4),tbody td:nth-child(6){background:#ffcc99}tbody td:nth-child(5){background:#ccffff}tbody tr:first-child td{border-top:.06cm solid #000}tbody td:first-child{border-left:.06cm solid #000}tbody td:last-child{border-right:.06cm solid #000}
.title{font-size:12pt;font-weight:bold;text-align:center}.number{text-align:right}.sunday td:first-child{font-weight:bold}.holiday td:first-child{background:#e8f0eb}
.heading{width:15.418cm;margin-bottom:.6cm}.heading div{padding:.15cm}.heading div:not(.title):not(.gap){max-width:9cm;border-bottom:.02cm solid #000}.gap{height:.2cm}.signature{margin-top:.6cm;break-inside:avoid}.totals td{border-top:.5cm solid #fff;font-weight:bold}
.sunday td:first-child{background:#f4efe5}.number{font-size:7pt;white-space:nowrap}.totals td{border-top:.04cm solid #000;height:.8cm}.totals td:first-child{background:white;border-left:0}.totals td:nth-child(2),.totals td:nth-child(4){background:#ffcc99}.totals td:nth-child(3){background:#ccffff}
@media print{body{-webkit-print-color-adjust:exact;print-color-adjust:exact}}</style>"""

/**
 * Splits minutes into hours and minutes, so 135 becomes 02:15. More than 99 hours simply widens
 * the hour part.
 */
fun Long.formatDuration(locale: Locale) =
    String.format(locale, "%s%02d:%02d", if (this < 0) "-" else "", Math.abs(this) / 60, Math.abs(this) % 60)
/**
 * Ampersands are replaced first, so the entities added by the later replacements are not escaped
 * again.
 */
internal fun String.escapeHtml() = replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;")

/**
 * Newlines become <br> only after escaping, so these tags stay while markup in the value is
 * escaped.
 */
private fun String.cell(className: String) =
    "<td class=\"$className\">${escapeHtml().replace("\n", "<br>")}</td>"

/**
 * Produces the same cell markup as the String variant, but appends it straight to the builder.
 */
private fun StringBuilder.cell(value: String, className: String) {
    append("<td class=\"").append(className).append("\">")
    append(value.escapeHtml().replace("\n", "<br>"))
    append("</td>")
}

private fun icuDateFormat(
    generator: DateTimePatternGenerator,
    locale: Locale,
    skeleton: String
) = SimpleDateFormat(generator.getBestPattern(skeleton), locale).also { format ->
    val timeZone = TimeZone.getTimeZone("UTC")
    // Calendar and zone are both UTC to match toDate, so a LocalDateTime's fields print unchanged
    // whatever the device's zone is.
    format.calendar = GregorianCalendar(timeZone, locale)
    format.timeZone = timeZone
}

/**
 * Reads the date-time as UTC; together with the UTC formats, its fields come back without any
 * offset shift.
 */
private fun LocalDateTime.toDate() = Date(toInstant(ZoneOffset.UTC).toEpochMilli())
