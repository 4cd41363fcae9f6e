package app.contact

import io.gitlab.sylanor.magnolienotes.daten.Baumzustand

/** Noch nicht angenommene Kontaktübernahme: Vorschau, Baumzustand und Snapshot. */
data class OffeneKontaktUebernahme(
    val vorschau: TimeEntryInputHolder,
    val baum: Baumzustand,
    val snapshot: ContactSnapshot,
)
