/*
 * Supplies the current `System.nanoTime()` reading as a callable.
 */
package app.sync2

internal object NanoTimeSource : () -> Long {
    override fun invoke(): Long = System.nanoTime()
}
