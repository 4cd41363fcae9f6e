/*
 * Starts a PeriodicRefreshJob in a child coroutine, then until cancellation loads notes and tasks
 * on Dispatchers.IO through NoteTaskLoader and writes the result to uiState, pausing one second
 * between passes.
 */
package app.ui

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.collections.emptyList
import kotlin.jvm.internal.Ref
import app.contact.CategoryHost
import app.sync2.SyncService

// Lädt den Zustand jede Sekunde neu, solange der Scope aktiv ist
@Suppress("Unchecked_Cast")
suspend fun CoroutineScope.LoadEntriesCoroutine(
    context: Context,
    items: Ref.ObjectRef<Any?>,
    syncStatus: Ref.LongRef,
    representatives: CategoryHost,
    noteService: SyncService,
    uiState: G.h0_2
) {
    launch { PeriodicRefreshJob(context, items, syncStatus, representatives).run(this) }
    while (isActive) {
        // items is read only when AppStatusReader.isReady returns true; otherwise an empty list
        // goes to the loader.
        val activeTasks = if (app.work.AppStatusReader.isReady(context)) items.element as List<*> else emptyList<Any?>()
        uiState.value = withContext(Dispatchers.IO) { NoteTaskLoader(noteService, activeTasks).load() }
        delay(1000)
    }
}
