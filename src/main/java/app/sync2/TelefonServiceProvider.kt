package app.sync2

import android.content.Context

/**
 * Lazy singleton access to the shared [SyncService], which holds the call grants; constructing it
 * needs a [Context]. Creation is thread-safe through double-checked locking.
 */
internal object TelefonServiceProvider {
    fun getInstance(context: Context): SyncService {
        return SyncService.instance ?: synchronized(SyncService) {
            // Rechecked under the lock, and once set, later callers' contexts are ignored.
            SyncService.instance ?: SyncService(context.applicationContext).also { SyncService.instance = it }
        }
    }
}
