package io.gitlab.sylanor.magnolienotes.baum

import kotlinx.serialization.Serializable

/**
 * Die Daten eines Kontakts. Der Kontaktbau (ContactBuilder) legt sie mit den ersten dreizehn Feldern
 * in dieser Reihenfolge an; [groups] null heißt, die Gruppen sind unbekannt. Die deutschen Namen
 * (vorname, firma, telefonnummern ...) sind dieselben Felder unter den Namen der Anzeige.
 */
@Serializable
data class KontaktDaten(
    val firstName: String = "",
    val lastName: String = "",
    val company: String = "",
    val jobTitle: String = "",
    val birthday: String = "",
    val note: String = "",
    val phones: List<KontaktWert> = emptyList(),
    val emails: List<KontaktWert> = emptyList(),
    val addresses: List<KontaktWert> = emptyList(),
    val website: String = "",
    val displayName: String = "",
    val vcardNames: List<String> = emptyList(),
    val additionalLines: List<String>? = null,
    val groups: List<String>? = null,
    val alias: String = "",
    val jubilaeum: String = "",
    val bild: String = "",
) {
    val vorname get() = firstName
    val nachname get() = lastName
    val firma get() = company
    val geburtstag get() = birthday
    val notiz get() = note
    val anzeigename get() = displayName
    val telefonnummern get() = phones
    val anschriften get() = addresses
    val emailEntries get() = emails
}

/** Ein einzelner Wert eines Kontakts (Telefonnummer, E-Mail-Adresse, Anschrift). */
@Serializable
data class KontaktWert(val wert: String) {
    val value get() = wert
}
