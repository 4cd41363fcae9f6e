/*
 * Returns SystemClock.elapsedRealtime(), milliseconds since boot including deep sleep.
 */
package app.sync2

import android.os.SystemClock

internal object ElapsedRealtimeRef2 : Function0<Long> {
    override fun invoke(): Long = SystemClock.elapsedRealtime()
}
