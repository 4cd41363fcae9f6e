/*
 * Supplies the current System.nanoTime reading through a function object that takes no arguments
 * and returns Long.
 */
package app.contact

object NanoTimeSource : () -> Long {
    override fun invoke(): Long = System.nanoTime()
}
