/*
 * Polls AppStatusReader.isReady in a loop until the scope ends, writing into Ref holders passed in
 * by the caller: loaded gets either an empty list or the LoadNotesStep(host) result, and
 * nextRefreshAt gets the nanoTime deadline.
 */
package app.ui

import android.content.Context
import app.contact.CategoryHost
import app.work.AppStatusReader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import kotlin.collections.emptyList
import kotlin.jvm.internal.Ref

// Prüft jede Sekunde; lädt höchstens alle 15 s neu, solange die Bedingung erfüllt ist
class PeriodicRefreshJob(private val context: Context, private val loaded: Ref.ObjectRef<Any?>, private val nextRefreshAt: Ref.LongRef, private val host: CategoryHost) {
    suspend fun run(coroutineScope: CoroutineScope) { while (coroutineScope.isActive) {
        val ready = AppStatusReader.isReady(context)
        // The 15_000_000_000 ns offset is counted from when the IO load returns, so a slow load
        // pushes later loads back.
        if (!ready) { loaded.element = emptyList<Any>(); nextRefreshAt.element = 0L } else { if (System.nanoTime() >= nextRefreshAt.element) { loaded.element = withContext(Dispatchers.IO, LoadNotesStep(host)); nextRefreshAt.element = System.nanoTime() + 15_000_000_000L } }
        delay(1000)
    } }
}
