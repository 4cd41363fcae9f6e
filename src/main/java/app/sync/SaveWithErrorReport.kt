/*
 * Enqueues the input on the sync service; if that throws, it runs ErrorNotifyJob with the context
 * and throwable on the main dispatcher.
 */
package app.sync

import android.content.Context
import app.sync2.SyncService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// เรียก enqueue() แล้วรายงาน error (ถ้ามี) ผ่าน ErrorNotifyJob
class SaveWithErrorReport(
    private val repository: SyncService,
    private val input: String,
    private val context: Context,
) {
    suspend operator fun invoke() {
        try {
            repository.enqueue(input)
        } catch (throwable: Throwable) {
            // The throwable is not rethrown, so the caller sees normal completion once the report
            // finishes.
            withContext(Dispatchers.Main, ErrorNotifyJob(context, throwable, null))
        }
    }
}
