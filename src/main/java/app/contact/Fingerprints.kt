package app.contact

import java.security.MessageDigest
import java.util.Base64

/** Kurzer Fingerabdruck eines öffentlichen Schlüssels für Anzeige und Dienst-Einträge. */
object Fingerprints {
    /** Die ersten 8 Bytes des SHA-256 über den Schlüssel (Base64), als Kleinbuchstaben-Hex. */
    @JvmStatic
    fun of(schluessel: String): String {
        val bytes = runCatching { Base64.getDecoder().decode(schluessel) }.getOrElse { schluessel.toByteArray(Charsets.UTF_8) }
        return MessageDigest.getInstance("SHA-256").digest(bytes).take(8).joinToString("") { "%02x".format(it) }
    }

    /** Derselbe Fingerabdruck unter dem Namen, den die Partnerseite ruft (core.KeyFormat). */
    @JvmStatic
    fun fingerprint(schluessel: String): String = of(schluessel)
}
