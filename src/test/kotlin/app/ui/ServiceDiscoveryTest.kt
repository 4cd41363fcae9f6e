/*
 * Feeds ServiceDiscoveryListener a found printer and checks that ServiceDiscovery's state turns
 * true once the resolved endpoint answers, then false again after the service is lost.
 * ServiceResolveLoop runs in the discovery's own scope and takes the resolve requests. The test
 * answers each request through Robolectric's shadow NsdManager, using the host and port of a local
 * ServerSocket. Because the work runs off the test thread, each step is awaited by polling.
 */
package app.ui

import android.content.Context
import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import androidx.test.core.app.ApplicationProvider
import java.net.InetAddress
import java.net.ServerSocket
import kotlinx.coroutines.launch
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A found printer is resolved to an endpoint that answers, so the state turns true; once lost, its endpoint goes. */
@RunWith(RobolectricTestRunner::class)
class ServiceDiscoveryTest {
    /**
     * Polls `read` every 20 ms and returns the first non-null value. After 10 seconds `check`
     * throws IllegalStateException, so a step that never happens fails the test instead of
     * hanging.
     */
    private fun <T> until(read: () -> T?): T {
        val end = System.currentTimeMillis() + 10_000
        while (true) { read()?.let { return it }; check(System.currentTimeMillis() < end); Thread.sleep(20) }
    }

    @Test
    fun foundPrinterBecomesReachableAndLostOneLeaves() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val discovery = ServiceDiscovery(context)
        val nsd = context.getSystemService(NsdManager::class.java)!!
        // Port 0 takes any free loopback port, and the backlog of 5 lets the reachability check
        // connect while the socket is open.
        ServerSocket(0, 5, InetAddress.getLoopbackAddress()).use { printer ->
            discovery.scope.launch { ServiceResolveLoop(discovery, nsd).run() }
            val listener = ServiceDiscoveryListener(nsd, discovery)
            val info = NsdServiceInfo().apply { serviceName = "Drucker"; serviceType = "_ipp._tcp." }
            listener.onServiceFound(info)
            // Waits until a resolve listener is registered for the found service, then answers it
            // with the socket's address and port.
            until { shadowOf(nsd).getResolveListeners(info)?.firstOrNull() }.onServiceResolved(
                NsdServiceInfo().apply { serviceName = "Drucker"; serviceType = "_ipp._tcp"; host = printer.inetAddress; port = printer.localPort })
            until { discovery.state.value.takeIf { it } }
            listener.onServiceLost(info)
            // After the loss, the state must turn false again and the services collection must be
            // empty.
            until { (!discovery.state.value).takeIf { it } }
            assertTrue(discovery.services.isEmpty())
        }
        // The discovery is closed after the socket, which ends its scope along with the launched
        // loop.
        discovery.close()
    }
}
