package app.sync2

import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo

internal class ServiceRegistrationListener(
    val server: PairingSession,
    val nsdManager: NsdManager,
) : NsdManager.RegistrationListener {
    override fun onServiceRegistered(info: NsdServiceInfo) {
        // Close can win the asynchronous registration race; a closed session must not stay advertised.
        if (server.closed.get()) runCatching { nsdManager.unregisterService(this) }
    }

    /**
     * A failed registration closes the session, so no session stays open without being advertised.
     */
    override fun onRegistrationFailed(info: NsdServiceInfo, errorCode: Int) = server.close()

    override fun onServiceUnregistered(info: NsdServiceInfo) = Unit

    override fun onUnregistrationFailed(info: NsdServiceInfo, errorCode: Int) = Unit
}
