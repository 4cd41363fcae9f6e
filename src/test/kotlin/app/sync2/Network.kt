/*
 * A Robolectric shadow of NsdManager that reports services from a shared list. Discovery first
 * runs the base shadow, then hands the listener each announced service whose type matches, and
 * resolving hands back the given info unchanged. announce() adds a DesktopPartner to that list
 * with the loopback address, the server's port and the invitation's attributes.
 */
package app.sync2

import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import java.net.InetAddress
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowNsdManager
import standin.desktop.DesktopPartner

/** The network's service discovery (Robolectric's finds nothing): the services announced here are found and resolved. */
@Implements(NsdManager::class)
class Network : ShadowNsdManager() {
    @Implementation
    override fun discoverServices(serviceType: String, protocolType: Int, listener: NsdManager.DiscoveryListener) {
        super.discoverServices(serviceType, protocolType, listener)
        // Matching is on the exact type string, so a type written any other way finds nothing.
        announced.filter { it.serviceType == serviceType }.forEach(listener::onServiceFound)
    }

    @Implementation
    override fun resolveService(info: NsdServiceInfo, listener: NsdManager.ResolveListener) = listener.onServiceResolved(info)

    companion object {
        // A list in the companion, shared across instances; nothing in this class removes entries
        // from it.
        val announced = mutableListOf<NsdServiceInfo>()

        /** Announces [partner] at its loopback port as the phone tab looks for a desktop. */
        fun announce(partner: DesktopPartner) {
            announced += NsdServiceInfo().apply {
                serviceName = partner.invitation.name
                serviceType = "_magnolie-phone._tcp"
                host = InetAddress.getLoopbackAddress()
                port = partner.server.localPort
                setAttribute("device_id", partner.invitation.deviceId)
                setAttribute("name", partner.invitation.name)
                setAttribute("token", partner.invitation.token)
            }
        }
    }
}
