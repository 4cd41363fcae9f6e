package app.ui

import app.sync2.SyncService
import kotlin.collections.List

class NoteTaskLoader(private val store: SyncService, private val account: List<*>) {
    /**
     * Notes are read before tasks, and the nanoTime stamp is taken after both reads.
     */
    suspend fun load(): NoteTaskState = NoteTaskState(store.read("note", null), store.read("task", null), account, System.nanoTime())
}

/** Die Notizen und Aufgaben, die Sitzungen, für die sie geladen sind, und wann (System.nanoTime; app.ui.LoadEntriesCoroutine). */
data class NoteTaskState(val notizen: List<Any>, val aufgaben: List<Any>, val sitzungen: List<*>, val stand: Long)

/** Was die Partner-Sitzungen laden (NoteTaskLoader): die Notizen ("note") oder Aufgaben ("task") der Ablage; [filter] nennt keine Datei. */
fun SyncService.read(art: String, @Suppress("UNUSED_PARAMETER") filter: Any?): List<Any> = when (art) {
    "note" -> io.gitlab.sylanor.magnolienotes.daten.Ablage.hole(context).notizen()
    "task" -> io.gitlab.sylanor.magnolienotes.daten.Ablage.hole(context).aufgaben()
    else -> emptyList()
}
