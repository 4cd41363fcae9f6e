/*
 * Gathers the services found by NsdManager discovery. Each found service other than the one named
 * ownServiceName is resolved with a SyncRecord that shares the pending counter and the result
 * list. The latch is counted down when discovery fails to start, fails to stop, or stops, which
 * releases a waiting caller.
 */
package app.contact

import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicInteger

class ServiceDiscoveryListener(
    private val done: CountDownLatch,
    private val ownServiceName: String,
    private val pendingResolves: AtomicInteger,
    private val manager: NsdManager,
    private val found: MutableList<NsdServiceInfo>
) : NsdManager.DiscoveryListener {
    override fun onStartDiscoveryFailed(serviceType: String?, errorCode: Int) {
        done.countDown()
    }

    override fun onStopDiscoveryFailed(serviceType: String?, errorCode: Int) {
        done.countDown()
    }

    override fun onDiscoveryStarted(serviceType: String?) {
    }

    override fun onDiscoveryStopped(serviceType: String?) {
        done.countDown()
    }

    override fun onServiceFound(serviceInfo: NsdServiceInfo?) {
        // Ignore our own announcement; every other service is resolved.
        if (serviceInfo == null || serviceInfo.serviceName == ownServiceName) return
        // The counter is raised before resolveService, so it already includes this request by the
        // time its resolve callback runs.
        pendingResolves.incrementAndGet()
        manager.resolveService(
            serviceInfo,
            SyncRecord(pendingResolves, ownServiceName, found)
        )
    }

    override fun onServiceLost(serviceInfo: NsdServiceInfo?) = Unit
}
