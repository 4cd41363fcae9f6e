/*
 * Watches the local network over DNS-SD for IPP and IPPS services and publishes in state whether
 * any known endpoint accepts a TCP connection. Discovery listeners queue found services,
 * ServiceResolveLoop handles them, and probe tests the endpoints held in services against
 * serviceKeys. A timer prunes stale endpoints every 30 seconds and then signals events, which
 * triggers a probe. Nothing starts until startDiscovery is called. close stops the listeners,
 * clears the maps and cancels the scope, after which probe no longer writes state.
 */
package app.ui

import android.content.Context
import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Socket
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class ServiceDiscovery(context: Context) : AutoCloseable {
    @Volatile internal var closed = false
    private val nsdManager = context.applicationContext.getSystemService(NsdManager::class.java)
    internal val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val events = Channel<Unit>(capacity = 64)
    /** Found services that ServiceDiscoveryListener queues for ServiceResolveLoop. */
    internal val found = Channel<NsdServiceInfo>(capacity = 64)
    internal val services = ConcurrentHashMap<String, Pair<InetAddress, Int>>()
    internal val serviceKeys: MutableSet<String> = ConcurrentHashMap.newKeySet()
    private val listeners = mutableListOf<NsdManager.DiscoveryListener>()
    val state = MutableStateFlow(false)
    private val stateMutex = Mutex()
    private val stateLock = Any()

    internal fun serviceKey(info: NsdServiceInfo): String {
        val type = info.serviceType.trimEnd('.')
        return "$type\u0000${info.serviceName}"
    }

    internal suspend fun probe() {
        // The mutex lets only one probe run at a time. It tests at most 64 endpoints with a
        // one-second connect timeout each and stops at the first success.
        stateMutex.withLock {
            var available = false
            for ((key, endpoint) in services.entries.take(64)) {
                currentCoroutineContext().ensureActive()
                val handshakeOk = runCatching {
                    Socket().use { socket -> socket.connect(InetSocketAddress(endpoint.first, endpoint.second), 1000) }
                }.isSuccess
                // A successful connect still counts only if the endpoint was not replaced and its
                // key was not removed while the connect ran.
                if (!handshakeOk || services[key] != endpoint || key !in serviceKeys) continue
                available = true
                break
            }
            currentCoroutineContext().ensureActive()
            // This takes the same lock as close, so a probe that ends after close cannot set state
            // back to true.
            synchronized(stateLock) { if (!closed) state.value = available }
        }
    }

    override fun close() {
        synchronized(stateLock) {
            closed = true
            state.value = false
        }
        listeners.forEach { listener -> runCatching { nsdManager?.stopServiceDiscovery(listener) } }
        listeners.clear()
        serviceKeys.clear()
        services.clear()
        events.close()
        scope.cancel()
        state.value = false
    }

    fun startDiscovery() {
        val manager = nsdManager ?: return
        // Signals are handled one at a time. Because trySend drops a signal when the 64-slot
        // buffer is full, a backlog cannot build up.
        scope.launch { for (unit in events) probe() }
        scope.launch {
            while (true) {
                delay(30_000)
                // Endpoints whose key is no longer in serviceKeys are removed before the probe is
                // signalled.
                services.keys.retainAll(serviceKeys)
                events.trySend(Unit)
            }
        }
        // Found services queue for ServiceResolveLoop, which resolves one at a time: older platforms refuse a second
        // resolve while one runs.
        scope.launch { ServiceResolveLoop(this@ServiceDiscovery, manager).run() }
        // Each type gets its own listener. A listener is kept for close even when starting its
        // discovery fails, and that failure is ignored.
        for (type in listOf("_ipp._tcp.", "_ipps._tcp.")) {
            val listener = ServiceDiscoveryListener(manager, this)
            listeners.add(listener)
            runCatching { manager.discoverServices(type, NsdManager.PROTOCOL_DNS_SD, listener) }
        }
    }
}
