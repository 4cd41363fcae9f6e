package app.util

import app.sync2.TelefonUiState
import io.gitlab.sylanor.magnolienotes.daten.Bestand
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.longOrNull

/** Felder eines JSON-Objekts: ein Text (leer, wenn er fehlt) und eine Zahl (null, wenn sie fehlt). */
object ByteUtils {
    fun string(objekt: JsonObject, name: String): String =
        (objekt[name] as? JsonPrimitive)?.takeIf { it.isString }?.content.orEmpty()

    fun longOrNull(objekt: JsonObject, name: String): Long? =
        (objekt[name] as? JsonPrimitive)?.takeIf { !it.isString }?.longOrNull

    /**
     * What a sync with the desktop sends of [bestand] (the notes tab's bar, SyncNoteAction): the ids of the notes in
     * the notebooks [state] has chosen and of those in none, and of all tasks.
     */
    @JvmStatic
    fun encode(state: TelefonUiState, bestand: Bestand): Pair<Set<String>, Set<String>> =
        bestand.notizen.filter { it.notizbuchId.isEmpty() || it.notizbuchId in state.selectedIds }.map { it.id }.toSet() to
            bestand.aufgaben.map { it.id }.toSet()
}
