package app.deletion

import io.gitlab.sylanor.magnolienotes.daten.Aufgabe

/** @property tiefe Verschachtelungstiefe; Wurzeln haben 0. */
data class HierarchicalTask(val aufgabe: Aufgabe, val tiefe: Int) {
    /** [aufgabe] under its English name. */
    val task: Aufgabe get() = aufgabe
}
