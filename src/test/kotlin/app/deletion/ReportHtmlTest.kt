package app.deletion

import io.gitlab.sylanor.magnolienotes.daten.ZeitFeiertag
import io.gitlab.sylanor.magnolienotes.daten.ZeitKalender
import io.gitlab.sylanor.magnolienotes.daten.Zeiteintrag
import java.time.LocalDateTime
import java.time.YearMonth
import java.time.ZoneOffset
import java.util.Locale
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The month report: a row per entry and day, holidays of the calendar's regions and Sundays marked, only ended entries summed. */
@RunWith(RobolectricTestRunner::class)
class ReportHtmlTest {
    private val texte = ExportStrings("Bericht", "Name", "Zeit", "Summe", "Mitarbeiter", "Vorgesetzter", (0..9).map { "S$it" })
    private val maerz = YearMonth.of(2026, 3)

    private fun ms(tag: Int, stunde: Int, minute: Int) = LocalDateTime.of(2026, 3, tag, stunde, minute).toInstant(ZoneOffset.UTC).toEpochMilli()

    @Test
    fun rowsMarksAndTotals() {
        val eintraege = arrayListOf(
            Zeiteintrag("a", ms(2, 8, 0), ms(2, 16, 30), minutes = 30),
            Zeiteintrag("b", ms(4, 9, 0)),
        )
        val kalender = ZeitKalender(true, "DE", setOf("BY"), listOf(
            ZeitFeiertag("2026-03-03", "Landesfeiertag", "DE", regions = setOf("DE-BY")),
            ZeitFeiertag("2026-03-05", "Anderswo", "DE", regions = setOf("DE-BW")),
        ))
        val html = buildReportHtml(maerz, (1..5).toSet(), eintraege, "Erika", kalender, texte, Locale.GERMANY, true)
        // 1 March 2026 is a Sunday; the holiday of another region marks nothing.
        assertTrue(html.contains("<tr class=\"sunday\">") && html.contains("<tr class=\"holiday\">"))
        assertTrue(html.split("<tr class=\"holiday\">").size == 2)
        // 8:30 h present, 30 minutes of break, 8:00 h worked; the running entry adds nothing.
        assertTrue(html, html.contains("<td colspan=\"3\">Summe</td><td class=\"number\">08:30</td><td class=\"number\">30</td><td class=\"number\">08:00</td>"))
        assertTrue(html.contains("Name: Erika") && html.contains("Mitarbeiter: ____") && html.contains("Vorgesetzter: ____"))
        // Breaks longer than the entry: its worked time is negative, with one leading minus.
        val kurz = buildReportHtml(maerz, setOf(2), arrayListOf(Zeiteintrag("c", ms(2, 8, 0), ms(2, 8, 20), minutes = 50)), "", kalender, texte, Locale.GERMANY, true)
        assertTrue(kurz, kurz.contains("<td class=\"number\">50</td><td class=\"number\">-00:30</td>"))
        assertThrows(IllegalArgumentException::class.java) {
            buildReportHtml(YearMonth.of(2026, 4), setOf(31), eintraege, "", kalender, texte, Locale.GERMANY, true)
        }
    }

    @Test
    fun columnHeadersAreEscapedLikeTheOtherTexts() {
        // The header cells are ActionDispatcher's kind 9.
        val kopf = texte.copy(columnHeaders = listOf("Tag <&>") + texte.columnHeaders.drop(1))
        val html = buildReportHtml(maerz, setOf(1), arrayListOf(), "", ZeitKalender(), kopf, Locale.GERMANY, true)
        assertTrue(html, html.contains("<th>Tag &lt;&amp;&gt;</th><th>S2</th>"))
    }
}
