/*
 * Checks SyncRecord, which is given a countdown counter, its own service name and a result list.
 * It adds a resolved service to the list only when its name differs from its own, and it
 * decrements the counter once for each callback, whether the resolve succeeded or failed.
 */
package app.contact

import android.net.nsd.NsdServiceInfo
import java.util.concurrent.atomic.AtomicInteger
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Baum discovery: resolved foreign services are collected, our own is not; every answer counts down. */
@RunWith(RobolectricTestRunner::class)
class SyncRecordTest {
    /**
     * Builds an NsdServiceInfo that carries only a name; Robolectric provides the Android class so
     * it can be built in a JVM test.
     */
    private fun service(name: String) = NsdServiceInfo().apply { serviceName = name }

    @Test
    fun collectsForeignServicesAndCountsDown() {
        // Three callbacks follow, so the counter must end at exactly zero.
        val pending = AtomicInteger(3)
        val found = ArrayList<NsdServiceInfo>()
        val record = SyncRecord(pending, "ich", found)
        record.onServiceResolved(service("ich"))
        record.onServiceResolved(service("partner"))
        record.onResolveFailed(service("weg"), 0)
        assertEquals(listOf("partner"), found.map { it.serviceName })
        assertEquals(0, pending.get())
    }
}
