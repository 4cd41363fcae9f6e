/*
 * Applies one discovered desktop change through the sync service and discards any exception it
 * throws.
 */
package app.sync

import app.sync2.DiscoveredDesktop
import app.sync2.SyncService
import kotlinx.coroutines.CoroutineScope

internal class ApplyChangeCoroutine(
    private val scope: CoroutineScope,
    private val repository: SyncService,
    private val item: DiscoveredDesktop,
) {
    internal fun run() {
        runCatching { repository.applyChange(item) }
    }
}
