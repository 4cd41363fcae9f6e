/*
 * Wraps ContactParser.escapeVCard as a function value for escaping vCard text.
 */
package app.sync2

internal object VcardTextFunction : (String) -> String {
    override fun invoke(text: String): String = ContactParser.escapeVCard(text)
}
