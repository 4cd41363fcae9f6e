/*
 * Resolves each service in owner.found whose key is still in owner.serviceKeys, allowing 5 seconds
 * per service, and stores the address and port in owner.services. owner.probe() runs after every
 * service it tries, stored or not.
 */
package app.ui

import android.net.nsd.NsdManager
import kotlinx.coroutines.withTimeoutOrNull

internal class ServiceResolveLoop(
    private val owner: ServiceDiscovery,
    private val manager: NsdManager,
) {
    suspend fun run() {
        for (service in owner.found) {
            val key = owner.serviceKey(service)
            if (!owner.serviceKeys.contains(key)) continue

            // A timeout gives null, so nothing is stored for that service.
            val endpoint = withTimeoutOrNull(5_000) {
                NsdResolveRoutine(manager, service).invoke()
            }
            // Only endpoints with a valid port are stored
            if (endpoint != null && endpoint.second in 1..65_535) {
                // The resolve may suspend for up to 5 seconds, so the key and the closed flag are
                // checked again before storing.
                if (owner.serviceKeys.contains(owner.serviceKey(service)) && !owner.closed) {
                    owner.services[owner.serviceKey(service)] = endpoint
                }
            }
            owner.probe()
        }
    }
}
