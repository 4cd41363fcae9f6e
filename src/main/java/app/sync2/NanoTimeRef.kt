/*
 * Exposes the monotonic nanosecond clock as a function value.
 */
package app.sync2

internal object NanoTimeRef {
    val nanoTime: () -> Long = { System.nanoTime() }
}
