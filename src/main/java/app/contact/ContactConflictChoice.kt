package app.contact

/**
 * Ein Feld, in dem die Karten einer [KontaktGruppe] voneinander abweichen: sein Schlüssel
 * ("jubilaeum", "vcardName", "anzeigename" ...) und die abweichenden Werte, die der
 * Partnerbildschirm mit " / " verbunden zur Wahl zeigt.
 */
data class ContactConflictChoice(
    val key: String,
    val values: List<String>,
)

/** The conflict under the name the import review reads it. */
typealias ContactField = ContactConflictChoice
