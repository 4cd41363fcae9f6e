/*
 * Holds one title record: its id, Konto, title text and identitaet.
 */
package app.contact

data class TitelStand(
    val id: Long,
    val konto: Konto,
    val title: String,
    val identitaet: String
)

typealias TitleStand = TitelStand
