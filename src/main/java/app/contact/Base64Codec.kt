package app.contact

import java.security.MessageDigest
import java.util.Base64

/** Base64 und Vergleich in konstanter Zeit für die Paarungsdateien. */
object Base64Codec {
    @JvmStatic
    fun encode(bytes: ByteArray): String = Base64.getEncoder().encodeToString(bytes)

    /** Fehlender oder ungültiger Text gilt als ungültige Paarungsanfrage. */
    @JvmStatic
    fun decode(text: String?): ByteArray =
        text?.let { runCatching { Base64.getDecoder().decode(it) }.getOrNull() }
            ?: throw AppException("Die Paarungsanfrage ist ungültig.", 0)

    @JvmStatic
    fun constantTimeEquals(a: ByteArray, b: ByteArray): Boolean = MessageDigest.isEqual(a, b)

    /** Prüft den öffentlichen Schlüssel einer Einladung (Base64 für 32 Bytes) und gibt ihn zurück. */
    @JvmStatic
    fun parseBool(text: String): String =
        text.takeIf { SyncStateUtils.isValidPublicKey(it) } ?: throw AppException("Die Einladung ist ung\u00fcltig.", 0)
}
