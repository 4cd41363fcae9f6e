package app.sync2

import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicInteger

/**
 * Sammelt für [PhoneSyncHelper.discoverPeers] die per NSD gefundenen Desktops: jeder gefundene
 * Dienst wird aufgelöst, seine Kennung, sein Name und das Token der Paarung stehen in den TXT-Feldern
 * "device_id", "name" und "token" wie im Angebot. Die eigene Kennung fällt weg, und sind gekoppelte Kennungen genannt,
 * bleiben nur diese.
 */
internal class DiscoveryListener(
    private val started: CountDownLatch,
    private val pendingResolves: AtomicInteger,
    private val manager: NsdManager,
    private val ownDeviceId: String?,
    private val pairedIds: Set<String>,
    private val found: MutableList<DiscoveredPeer>,
) : NsdManager.DiscoveryListener {
    override fun onDiscoveryStarted(serviceType: String) = started.countDown()

    /** Found services wait while the first of them resolves: older platforms refuse a second resolve while one runs. */
    private val waiting = ArrayDeque<NsdServiceInfo>()

    override fun onServiceFound(info: NsdServiceInfo) {
        pendingResolves.incrementAndGet()
        if (synchronized(waiting) { waiting.add(info); waiting.size == 1 }) resolve(info)
    }

    private fun resolveNext() = synchronized(waiting) { waiting.removeFirst(); waiting.firstOrNull() }?.let(::resolve)

    private fun resolve(info: NsdServiceInfo) {
        manager.resolveService(info, object : NsdManager.ResolveListener {
            override fun onResolveFailed(info: NsdServiceInfo, errorCode: Int) {
                pendingResolves.decrementAndGet()
                resolveNext()
            }

            override fun onServiceResolved(info: NsdServiceInfo) {
                val deviceId = info.attributes["device_id"]?.toString(Charsets.UTF_8).orEmpty()
                val host = info.host?.hostAddress
                if (deviceId.isNotEmpty() && deviceId != ownDeviceId && host != null &&
                    (pairedIds.isEmpty() || deviceId in pairedIds)
                ) {
                    val name = info.attributes["name"]?.toString(Charsets.UTF_8) ?: info.serviceName
                    found.add(DiscoveredPeer(deviceId, name, host, info.attributes["token"]?.toString(Charsets.UTF_8).orEmpty(), info.port))
                }
                pendingResolves.decrementAndGet()
                resolveNext()
            }
        })
    }

    override fun onServiceLost(info: NsdServiceInfo) = Unit

    override fun onDiscoveryStopped(serviceType: String) = Unit

    override fun onStartDiscoveryFailed(serviceType: String, errorCode: Int) = started.countDown()

    override fun onStopDiscoveryFailed(serviceType: String, errorCode: Int) = Unit
}
