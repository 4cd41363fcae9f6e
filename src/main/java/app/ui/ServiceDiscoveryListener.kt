/*
 * Feeds network service discovery callbacks into a shared ServiceDiscovery. New services are
 * deduplicated by key and sent to its found channel. Lost ones are removed from its key set and
 * services, and a RemoveStaleServiceJob is launched on its scope.
 */
package app.ui

import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo

import kotlinx.coroutines.launch

internal class ServiceDiscoveryListener(
    private val nsdManager: NsdManager,
    private val registry: ServiceDiscovery,
) : NsdManager.DiscoveryListener {
    override fun onDiscoveryStarted(serviceType: String) = Unit

    override fun onServiceFound(info: NsdServiceInfo) {
        // At most 64 distinct services are tracked.
        if (registry.closed || registry.serviceKeys.size >= 64) return
        val key = registry.serviceKey(info)
        // add returns false for a key already present, so each service is sent only once until it
        // is lost.
        if (registry.serviceKeys.add(key)) {
            registry.found.trySend(info)
        }
    }

    override fun onServiceLost(info: NsdServiceInfo) {
        registry.serviceKeys.remove(registry.serviceKey(info))
        registry.services.remove(registry.serviceKey(info))
        registry.scope.launch(block = RemoveStaleServiceJob(registry))
    }

    override fun onDiscoveryStopped(serviceType: String) = Unit

    override fun onStartDiscoveryFailed(serviceType: String, errorCode: Int) {
        runCatching { nsdManager.stopServiceDiscovery(this) }
    }

    override fun onStopDiscoveryFailed(serviceType: String, errorCode: Int) = Unit
}
