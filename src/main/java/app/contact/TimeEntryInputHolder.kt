package app.contact

/**
 * Vorschau einer Kontaktübernahme vom Partner: je Kontaktgruppe eine [ContactTransfer] mit ihren
 * möglichen Zielen (der Übernahmedialog geht sie der Reihe nach durch).
 */
data class TimeEntryInputHolder(
    val transfers: ArrayList<ContactTransfer>,
) {
    /** The transfers as the takeover's confirm (TimeEntryContent kind 2) counts them. */
    val items: List<ContactTransfer> get() = transfers
}
