package app.deletion

import io.gitlab.sylanor.magnolienotes.daten.Aufgabe
import io.gitlab.sylanor.magnolienotes.daten.Notiz

/**
 * Notes and tasks chosen together. Each set holds equal items once.
 */
internal data class PersonalContentSelection(
    val notes: Set<Notiz>,
    val tasks: Set<Aufgabe>,
)
