/*
 * Asks the sync service to refresh and discards any exception the refresh throws.
 */
package app.sync

import app.sync2.SyncService
import kotlinx.coroutines.CoroutineScope

internal class RefreshCoroutine(
    private val scope: CoroutineScope,
    private val repository: SyncService,
) {
    internal fun run() {
        runCatching { repository.refresh() }
    }
}
