package app.ui

internal class SingleRefreshRoutine(
    private val owner: DiscoveryRegistry,
) {
    /**
     * Refreshes once right away, unlike PeriodicRefreshLoop, which waits first.
     */
    suspend fun run() {
        owner.refresh()
    }
}
