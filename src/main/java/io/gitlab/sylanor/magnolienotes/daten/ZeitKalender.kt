package io.gitlab.sylanor.magnolienotes.daten

import java.time.LocalDate
import java.util.Locale
import kotlinx.serialization.Serializable

@Serializable
data class ZeitKalender(
    val enabled: Boolean = false,
    val country: String = "", // zwei Großbuchstaben, z.B. DE
    val regions: Set<String> = emptySet(), // normalisiert als COUNTRY-SHORTCODE, z.B. DE-BW
    val holidays: List<ZeitFeiertag> = emptyList(),
) {
    fun validate() {
        // An empty country is only allowed while the calendar is disabled.
        require((country.isEmpty() && !enabled) || country.matches(Regex("[A-Z]{2}")))
        require(regions.size <= 64)
        regions.forEach { require(it.length in 1..64) }
        require(holidays.size <= 2048)
        holidays.forEach {
            require(it.country.matches(Regex("[A-Z]{2}")))
            require(it.name.length in 1..160)
            require(it.regions.size <= 64)
            it.regions.forEach { code -> require(code.length in 1..64) }
            // Parsing throws on malformed or impossible dates, and the comparison also requires
            // the exact YYYY-MM-DD text.
            require(LocalDate.parse(it.date).toString() == it.date)
        }
    }

    /** Die Region [code] als COUNTRY-SHORTCODE dieses Kalenders ([toRegionCode]). */
    fun normalizeRegion(code: String): String = toRegionCode(this, code)

    companion object {
        // Ergänzt eine Kurzform wie BW um den Ländercode des Kalenders, z.B. zu DE-BW.
        fun toRegionCode(kalender: ZeitKalender, shortcode: String): String {
            val trimmed = shortcode.trim().uppercase(Locale.ROOT)
            // Codes that already contain a dash stay as they are, so DE-BW stays DE-BW, while an
            // empty country turns BW into -BW.
            return if ('-' in trimmed) trimmed else "${kalender.country}-$trimmed"
        }
    }
}
