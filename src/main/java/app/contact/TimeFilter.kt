package app.contact

import app.sync2.RunIndex
import io.gitlab.sylanor.magnolienotes.daten.Baumzustand
import io.gitlab.sylanor.magnolienotes.daten.ZeiterfassungStand

/**
 * The mode decides the type of value. A value of the wrong type throws ClassCastException.
 */
class TimeFilter(val mode: Int, val threshold: Long) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? = when (mode) {
        // Modes 0 and 2 overwrite the stamp with threshold instead of comparing against it.
        0 -> (value as Baumzustand).copy(zeitstempel = threshold)
        // Expired cache entries are released before they are dropped.
        1 -> (value as Map.Entry<*, CacheEntry>).value.let { entry -> (entry.stamp <= threshold)!!.also { expired -> if (expired) entry.session.release() } }
        2 -> (value as RunIndex).copy(expiresMs = threshold)
        // An entry stamped exactly at threshold counts as expired, as in mode 1.
        3 -> (value as Map.Entry<*, Long>).value <= threshold
        // The threshold is given in milliseconds, the stand works in minutes.
        else -> (value as ZeiterfassungStand).withMinute(threshold / 60_000L)
    }
}
