/*
 * Runs a fixed chain of regex replacements over the string, so each later pattern sees the ***
 * left by the earlier ones. It then masks phone-like digit runs, but only in the gaps between
 * protected IDs, dates and timestamps.
 */
package app.sync

import kotlin.text.Regex

/**
 * Ersetzt vertrauliche Werte (Zugangsdaten, Token, E-Mail-Adressen,
 * IP-Adressen in URLs und Telefonnummern) in Texten durch "***".
 * UUIDs, Datumsangaben und Zeitstempel bleiben unverändert, damit sie nicht
 * als Telefonnummern erkannt werden.
 */
internal object TextSanitizer {
    /**
     * Group 1 is the key with its optional quotes and separator. Group 2 is the value: a quoted
     * string, or text up to a line break, comma, semicolon, } or ].
     */
    private val credentialPattern = Regex(
        """(?i)(["']?\b(?:password|passwd|passphrase|passwort|kennwort|pwd|secret|client_secret|token|access[_-]?token|refresh[_-]?token|api[_-]?key|private[_-]?key|session[_-]?key|authorization|cookie|pin|telefon(?:nummer)?|telephone|phone(?:[_-]?number)?|mobile|mobil|rufnummer|(?:e-?)?mail(?:[_-]?(?:address|adresse))?|ip(?:[_-]?address)?|(?:remote|local|peer)[_-]?(?:address|ip))\b["']?\s*[:=]\s*)("(?:\\.|[^"\\])*"|'(?:\\.|[^'\\])*'|[^\r\n,;}\]]+)"""
    )
    private val urlCredentialPattern = Regex("""(?i)(https?://)[^\s/@]+:[^\s/@]+@""")
    private val bearerPattern = Regex("""(?i)(\bBearer\s+)[A-Za-z0-9._~+/=-]+""")
    /**
     * The lookbehind and the (?!\*+@) lookahead stop the ***:***@ left by the URL step from being
     * matched again as an address.
     */
    private val emailPattern = Regex("""(?<![\w.*])(?!\*+@)[A-Za-z0-9.!#\${'$'}%&'*+/=?^_`{|}~-]+@(?:[A-Za-z0-9-]+\.)*[A-Za-z0-9-]+""")
    private val ipInUrlPattern = Regex("""(?<=://)(?:\d{1,3}\.){3}\d{1,3}\b""")
    private val idDatePattern = Regex(
        """(?i)\b[0-9a-f]{8}(?:-[0-9a-f]{4}){3}-[0-9a-f]{12}\b|\b\d{4}-\d{2}-\d{2}(?:[T ][0-9:.+Z-]+)?|\b(?:time_ms|created_ms|expires_ms|timestamp)\b["']?\s*[:=]\s*\d+"""
    )
    /**
     * A match needs at least seven characters, must start and end with a digit, and must not touch
     * a word character.
     */
    private val phonePattern = Regex("""(?<![\w])\+?\d[\d ()./-]{5,}\d(?![\w])""")

    fun redact(value: String): String {
        val credentialsRedacted = value
            .replace(credentialPattern, MatchReplacer(0))
            .replace(urlCredentialPattern, MatchReplacer(1))
            .replace(bearerPattern, MatchReplacer(2))
            .replace(emailPattern, "***")
            .replace(ipInUrlPattern, MatchReplacer(3))
        // Telefonnummern nur außerhalb von IDs, Datumsangaben und Zeitstempeln ersetzen
        return buildString {
            // position is the start of text not yet copied. Each protected match is copied
            // verbatim, and the gap before it is phone-redacted.
            var position = 0
            idDatePattern.findAll(credentialsRedacted).forEach { match ->
                append(phonePattern.replace(credentialsRedacted.substring(position, match.range.first), MatchReplacer(4)))
                append(match.value)
                position = match.range.last + 1
            }
            // Covers the tail after the last protected match, or the whole text when none matched.
            append(phonePattern.replace(credentialsRedacted.substring(position), MatchReplacer(4)))
        }
    }
}
