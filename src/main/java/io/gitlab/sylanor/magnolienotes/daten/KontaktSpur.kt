/*
 * Holds a serializable record of one contact's identifiers, version, source, hashes and change
 * times, with defaults on every field so decoding tolerates missing keys.
 */
package io.gitlab.sylanor.magnolienotes.daten

import kotlinx.serialization.Serializable

@Serializable
data class KontaktSpur(
    val lookupKey: String = "",
    val rawContactId: Long = 0,
    val freigabeId: String = "",
    val version: Long = 0,
    val quelle: String = "",
    val hash: String = "",
    val partner: String = "",
    val name: String = "",
    val inhaltGeaendert: Long = 0,
    val providerGeaendert: Long = 0,
    val inhaltHash: String = "",
) {
    /**
     * These getters only alias partner and freigabeId and have no backing field, so they are not
     * serialized.
     */
    val partnerKennung: String get() = partner
    val partnerId: String get() = partner
    val kontaktId: String get() = freigabeId
}
