package io.gitlab.sylanor.magnolienotes.daten

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so decoding accepts input lacking any key.
 */
@Serializable
data class KontaktLoeschStand(
    val partner: String = "",
    val freigabeId: String = "",
    val version: Long = 0,
    val quelle: String = "",
    /** Wann der Kontakt zu dieser Fassung gelöscht wurde (ContactDeletion.changedAt). */
    val zeit: Long = 0,
) {
    val partnerKennung: String get() = partner
    val kontaktId: String get() = freigabeId
}
