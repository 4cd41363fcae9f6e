package io.gitlab.sylanor.magnolienotes.daten

import kotlinx.serialization.Serializable

/**
 * Vorschlag zu einem Kontakt eines Partners. Alle Felder haben Standardwerte
 * und werden beim Serialisieren nur geschrieben, wenn sie davon abweichen.
 */
@Serializable
data class KontaktVorschlag(
    @JvmField val id: String = "",
    val partner: String = "",
    val art: String = "",
    val name: String = "",
    val rawContactId: Long = 0,
    val lookupKey: String = "",
    val andereRawContactId: Long = 0,
    val andereLookupKey: String = "",
    val freigabeId: String = "",
    val version: Long = 0,
    val quelle: String = "",
    val geaendert: Long = 0,
) {
    val partnerKennung: String get() = partner
    val partnerId: String get() = partner
}
