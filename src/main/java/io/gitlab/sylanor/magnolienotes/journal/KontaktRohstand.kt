package io.gitlab.sylanor.magnolienotes.journal

import io.gitlab.sylanor.magnolienotes.baum.KontaktDaten
import kotlinx.serialization.Serializable

/**
 * Roher Stand eines Kontakts aus dem Kontakte-Provider: Konto, Quelle und Datenzeilen; dazu seine
 * Daten beim Lesen ([daten], Gruppen null = nicht erfasst) und deren Vergleichsform
 * ([expected], KontaktMatcher.canonical), gegen die ContactSync.applyChange den aktuellen Kontakt prüft.
 */
@Serializable
data class KontaktRohstand(
    val rawContactId: Long,
    val accountName: String? = null,
    val accountType: String? = null,
    val dataSet: String? = null,
    val sourceId: String? = null,
    val aggregationMode: Int = 0,
    val rows: List<KontaktZeile> = emptyList(),
    val daten: KontaktDaten = KontaktDaten(),
    val expected: String = "",
)
