/*
 * Bundles a clock-timed queue, whose start time begins at Long.MIN_VALUE, with a pair of Store
 * instances.
 */
package app.contact

import app.store.Store

internal class TimedQueueState<T> {
    val uhr: () -> Long = { System.currentTimeMillis() }
    val warteschlange: ArrayDeque<T> = ArrayDeque()
    var letzterStart: Long = Long.MIN_VALUE
}

internal class StorePair {
    val first: Store = Store()
    val second: Store = Store()
}
