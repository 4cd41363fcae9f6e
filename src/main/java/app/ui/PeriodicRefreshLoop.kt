/*
 * Calls owner.probe() every 15 seconds while scope is active; the wait comes first, so the first
 * probe happens 15 seconds after start.
 */
package app.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

internal class PeriodicRefreshLoop(
    private val owner: ServiceDiscovery,
) {
    suspend fun run(scope: CoroutineScope) {
        while (scope.isActive) {
            delay(15_000)
            owner.probe()
        }
    }
}
