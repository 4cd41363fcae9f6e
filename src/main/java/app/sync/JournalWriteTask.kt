/*
 * Prepares the sync service and then writes the key and address to the journal. A failure in
 * either step is caught and shown as a toast through ErrorNotifyTask.
 */
package app.sync

import android.content.Context
import app.sync2.SyncService
import io.gitlab.sylanor.magnolienotes.journal.JournalWriter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class JournalWriteTask(
    private val syncService: SyncService,
    private val journal: JournalWriter,
    private val key: String,
    private val address: String,
    private val context: Context,
) {
    suspend fun run() {
        // If prepare fails, the journal write is skipped.
        runCatching {
            syncService.prepare()
            journal.write(key, address)
        }.onFailure { error ->
            withContext(Dispatchers.Main) {
                ErrorNotifyTask(context, error).run()
            }
        }
    }
}
