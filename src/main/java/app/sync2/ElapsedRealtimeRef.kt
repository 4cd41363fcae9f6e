/*
 * Supplies SystemClock.elapsedRealtime(), milliseconds since boot including deep sleep, as a
 * clock.
 */
package app.sync2

import android.os.SystemClock

internal class ElapsedRealtimeRef : () -> Long {
    override fun invoke(): Long = SystemClock.elapsedRealtime()
}
