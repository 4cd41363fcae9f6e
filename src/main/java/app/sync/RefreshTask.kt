/*
 * Runs the owner's sync once and discards any exception it throws.
 */
package app.sync

import app.sync2.SyncService

internal class RefreshTask(private val owner: SyncService) {
    suspend fun run() {
        runCatching { owner.sync() }
    }
}
