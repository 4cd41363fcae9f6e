/*
 * Wraps escape as a (String) -> String function value.
 */
package app.sync2

internal object StringEscaper : (String) -> String {
    override fun invoke(p1: String): String = escape(p1)
}
