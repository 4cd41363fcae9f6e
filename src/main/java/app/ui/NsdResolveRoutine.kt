/*
 * Wraps NsdManager.resolveService in a suspend call that yields the service's address and port, or
 * null. The continuation goes to NsdResolveListener for the result.
 */
package app.ui

import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import java.net.InetAddress
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

internal class NsdResolveRoutine(
    private val manager: NsdManager,
    private val serviceInfo: NsdServiceInfo,
) {
    suspend operator fun invoke() = suspendCancellableCoroutine<Pair<InetAddress, Int>?> { continuation ->
        try {
            manager.resolveService(serviceInfo, NsdResolveListener(continuation))
        } catch (exception: RuntimeException) {
            // The resolve request was rejected: report no endpoint
            if (continuation.isActive) continuation.resume(null)
        }
    }
}
