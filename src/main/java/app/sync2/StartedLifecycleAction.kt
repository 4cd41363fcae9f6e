/*
 * Passes a found desktop to the callback currently held in onFound, but only while the lifecycle
 * is at least STARTED; otherwise the desktop is dropped.
 */
package app.sync2

import androidx.compose.runtime.State
import androidx.lifecycle.Lifecycle

import kotlinx.coroutines.CoroutineScope

internal class StartedLifecycleAction(
    private val lifecycle: Lifecycle,
    private val discovered: DiscoveredDesktop,
    private val onFound: State<(DiscoveredDesktop) -> Unit>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) onFound.value(discovered)
    }
}
