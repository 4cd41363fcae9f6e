package app.sync2

import java.security.SecureRandom
import sicherheit.Crypto

/**
 * Die Bausteine der Telefonsitzung: X25519, SHA-256, HMAC-SHA256 und HKDF-SHA256 aus [Crypto],
 * Schlüssel und Werte im Draht als Base64.
 */
object PhoneCrypto {
    val random = SecureRandom()

    /** Ein kurzlebiges X25519-Schlüsselpaar: (geheim, öffentlich). */
    fun generateKeyPair(): Pair<ByteArray, ByteArray> = Crypto.ephemeralKeyPair()

    fun keyAgreement(geheim: ByteArray, oeffentlich: ByteArray): ByteArray = Crypto.agree(geheim, oeffentlich)

    fun hash(vararg teile: ByteArray): ByteArray = Crypto.hash(arrayOf(*teile))

    fun mac(key: ByteArray, vararg teile: ByteArray): ByteArray = Crypto.hmac(key, teile.fold(ByteArray(0), ByteArray::plus))

    /** HKDF-SHA256; ohne Salz gilt das leere. */
    fun deriveKey(ikm: ByteArray, salt: ByteArray?, info: ByteArray, length: Int): ByteArray =
        Crypto.hkdf(ikm, salt ?: ByteArray(0), info, length)

    fun encode(bytes: ByteArray): String = Crypto.encode(bytes)

    /** Liest Base64 mit genau [length] Bytes; alles andere ist eine ungültige Nachricht. */
    fun decode(length: Int, text: String): ByteArray =
        Crypto.decodeOrNull(text)?.takeIf { it.size == length } ?: throw DeletionException("Ungültiger Schlüsselwert.", 0)
}
