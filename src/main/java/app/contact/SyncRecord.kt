package app.contact

import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import java.util.concurrent.atomic.AtomicInteger

/**
 * Auflöser eines gefundenen Baum-Dienstes (ServiceDiscoveryListener): ein aufgelöster fremder
 * Dienst kommt in [found]; ob aufgelöst oder nicht, zählt [pendingResolves] danach eins herunter.
 */
class SyncRecord(
    private val pendingResolves: AtomicInteger,
    private val ownServiceName: String,
    private val found: MutableList<NsdServiceInfo>,
) : NsdManager.ResolveListener {
    override fun onResolveFailed(serviceInfo: NsdServiceInfo?, errorCode: Int) {
        pendingResolves.decrementAndGet()
    }

    override fun onServiceResolved(serviceInfo: NsdServiceInfo?) {
        if (serviceInfo != null && serviceInfo.serviceName != ownServiceName) {
            synchronized(found) { found += serviceInfo }
        }
        pendingResolves.decrementAndGet()
    }
}
