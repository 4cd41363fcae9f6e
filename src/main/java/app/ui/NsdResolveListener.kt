/*
 * Bridges NsdManager's resolve callbacks to a suspended coroutine. It resumes with host and port
 * once resolved, or with null on failure or when the resolved service has no host. The isActive
 * checks skip a continuation that has already been resumed, since resuming it again would throw.
 */
package app.ui

import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import java.net.InetAddress
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

class NsdResolveListener(
    private val continuation: CancellableContinuation<Pair<InetAddress, Int>?>,
) : NsdManager.ResolveListener {

    override fun onResolveFailed(service: NsdServiceInfo, errorCode: Int) {
        if (continuation.isActive) {
            continuation.resume(null)
        }
    }

    override fun onServiceResolved(service: NsdServiceInfo) {
        if (continuation.isActive) {
            val host = service.host
            continuation.resume(if (host != null) host to service.port else null)
        }
    }
}
