package app.ui

import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

internal class NsdResolveRoutine(
    private val manager: NsdManager,
    private val serviceInfo: NsdServiceInfo,
) {
    /**
     * Result is a pair whose second value is a port, or null; ServiceResolveLoop limits the wait
     * to five seconds.
     */
    suspend operator fun invoke() = suspendCancellableCoroutine<Pair<String, Int>?> { continuation ->
        try {
            manager.resolveService(serviceInfo, ExpiringPipeFactory(continuation))
        } catch (exception: RuntimeException) {
            // The resolve request was rejected: report no endpoint
            if (continuation.isActive) continuation.resume(null)
        }
    }
}
