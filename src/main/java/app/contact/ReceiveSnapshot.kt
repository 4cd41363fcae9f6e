package app.contact

import io.gitlab.sylanor.magnolienotes.daten.Bestand

/** Ergebnis eines empfangenen Snapshots. */
data class EmpfangSnapshot(
    val peer: String,
    val run: String,
    val after: Bestand,
    val expires: Long,
    val gesichert: Boolean,
)
