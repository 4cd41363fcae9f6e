package app.dates

import java.time.LocalDate
import java.time.temporal.ChronoUnit

object DueDates {
    /** Tage von heute bis zum Fälligkeitsdatum (yyyy-MM-dd, wie AlarmHelper es liest), null wenn es nicht lesbar ist. */
    @JvmStatic
    fun daysUntil(datum: String): Int? =
        runCatching { ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(datum.trim())).toInt() }.getOrNull()
}
