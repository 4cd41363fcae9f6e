/*
 * Starts one of two tasks on the scope's IO dispatcher, chosen by the action id: 0 starts an
 * export and any other id starts a refresh. The launched job is dropped, and invoke always returns
 * Unit.
 */
package app.sync

import app.sync2.SyncService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LaunchIoJob(
    private val scope: CoroutineScope,
    private val state: SyncService,
    private val actionId: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        return when (actionId) {
            0 -> {
                scope.launch(Dispatchers.IO) { ExportTask(state).run() }
                Unit
            }
            else -> {
                scope.launch(Dispatchers.IO) { RefreshTask(state).run() }
                Unit
            }
        }
    }
}
