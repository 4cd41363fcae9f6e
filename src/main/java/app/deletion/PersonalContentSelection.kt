package app.deletion

import io.gitlab.sylanor.magnolienotes.daten.Aufgabe
import io.gitlab.sylanor.magnolienotes.daten.Notiz

/**
 * Notes and tasks chosen together, by id. Each set holds equal items once.
 */
internal data class PersonalContentSelection(
    val notes: Set<String>,
    val tasks: Set<String>,
)
