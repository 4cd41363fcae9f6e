package app.sync

import app.sync2.SyncService
import kotlinx.coroutines.CoroutineScope

private class RefreshTask(private val owner: SyncService, private val scope: CoroutineScope) {
    /**
     * Any Throwable from sync() is caught and discarded, so run never throws.
     */
    suspend fun run() {
        runCatching { owner.sync() }
    }
}
