package app.ui

import kotlinx.coroutines.CoroutineScope

/** After a lost service (ServiceDiscoveryListener): endpoints whose key is no longer known go, and the state is probed again. */
internal class RemoveStaleServiceJob(private val registry: ServiceDiscovery) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        registry.services.keys.retainAll(registry.serviceKeys)
        registry.probe()
    }
}
