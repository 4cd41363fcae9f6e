/*
 * Reports whether an item of the given kind and local id is already known, through a stored sync
 * mapping or through a positive entry count under the current settings.
 */
package app.sync

import app.contact.CategoryHost
import app.ui.WischVerbindungen
import app.sync2.SyncService

internal class ExistsCheckCoroutine(
    private val repository: SyncService,
    private val kind: String,
    private val localId: String,
    private val checker: CategoryHost,
    private val settings: WischVerbindungen,
) {
    internal fun run(): Result<Boolean> =
        runCatching {
            // Holding the repository lock keeps the hasMapping check and the findMapping lookup
            // consistent.
            val pair = synchronized(repository) {
                    if (repository.hasMapping(kind, localId)) repository.findMapping(kind, localId) else null
                }
            val localPair = pair != null
            // countEntries runs only when no mapping was found.
            val checkedInLocal = pair != null || checker.countEntries(kind, localId, settings.current) > 0
            localPair || checkedInLocal
        }
}
