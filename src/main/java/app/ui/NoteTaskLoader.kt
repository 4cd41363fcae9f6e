package app.ui

import app.sync2.SyncService
import kotlin.collections.List

class NoteTaskLoader(private val store: SyncService, private val account: List<String>) {
    /**
     * Notes are read before tasks, and the nanoTime stamp is taken after both reads.
     */
    suspend fun load(): NoteTaskState = NoteTaskState(store.read("note", null), store.read("task", null), account, System.nanoTime())
}
