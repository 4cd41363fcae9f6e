/*
 * Runs owner.probe() once, as a single suspend call.
 */
package app.ui

internal class SingleRefreshRoutine(
    private val owner: ServiceDiscovery,
) {
    suspend fun run() {
        owner.probe()
    }
}
