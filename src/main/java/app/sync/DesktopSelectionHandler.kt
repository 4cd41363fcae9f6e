/*
 * Runs a one-argument callback as background work. The action id fixed at construction picks the
 * branch: id 0 casts the argument to a desktop and starts a desktop task, and any other id casts
 * it to a Boolean and starts a toggle task, both on the IO dispatcher.
 */
package app.sync

import app.sync2.DiscoveredDesktop
import app.sync2.SyncService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DesktopSelectionHandler(
    private val scope: CoroutineScope,
    private val state: SyncService,
    private val actionId: Int,
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (actionId) {
            0 -> {
                val desktop = p1 as DiscoveredDesktop
                scope.launch(Dispatchers.IO) { DesktopTask(state, desktop).run() }
            }
            else -> {
                // Any id other than 0 lands here, and an argument that is not a Boolean makes this
                // cast throw.
                val hygiene = p1 as Boolean
                scope.launch(Dispatchers.IO) { ToggleTask(state, hygiene).run() }
            }
        }
    }
}
