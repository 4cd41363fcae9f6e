package sicherheit

import app.sync2.JsonEncoder
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlinx.serialization.json.JsonObject
import org.bouncycastle.math.ec.rfc7748.X25519

/**
 * Die Bausteine der sicheren Partnersitzung: SHA-256, HMAC-SHA256, HKDF-SHA256, X25519 und
 * AES-256-GCM. Schlüssel und Werte stehen im Draht als Base64.
 */
object Crypto {
    /** Trennt die Sitzungsschlüssel dieses Protokolls von anderen Ableitungen. */
    val DOMAIN: ByteArray = "magnolie-baum-fs1".toByteArray(Charsets.UTF_8)

    private val random = SecureRandom()

    fun randomBytes(count: Int): ByteArray = ByteArray(count).also { random.nextBytes(it) }

    /** SHA-256 über die Teile in ihrer Reihenfolge. */
    fun hash(parts: Array<ByteArray>): ByteArray {
        val digest = MessageDigest.getInstance("SHA-256")
        for (part in parts) digest.update(part)
        return digest.digest()
    }

    fun encode(bytes: ByteArray): String = Base64.getEncoder().encodeToString(bytes)

    fun decodeOrNull(text: String): ByteArray? = runCatching { Base64.getDecoder().decode(text) }.getOrNull()

    /** Liest Base64 mit genau [length] Bytes; alles andere ist eine ungültige Nachricht. */
    @Throws(SessionException::class)
    fun decode(length: Int, text: String?): ByteArray {
        val bytes = text?.let { decodeOrNull(it) }
        if (bytes == null || bytes.size != length) {
            throw SessionException("Die sichere Nachricht ist ungültig.")
        }
        return bytes
    }

    fun constantTimeEquals(first: ByteArray, second: ByteArray): Boolean = MessageDigest.isEqual(first, second)

    /** HMAC-SHA256 über [label] und die kanonische Form von [inhalt]. */
    fun mac(key: ByteArray, label: ByteArray, inhalt: JsonObject): ByteArray = hmac(key, label + JsonEncoder.encodeUtf8(inhalt))

    /**
     * Der langlebige gemeinsame Schlüssel zweier Partner: X25519 ihrer Schlüssel, gebunden an beide
     * Kennungen. Die Kennungen gehen sortiert ein, damit beide Seiten denselben Schlüssel erhalten.
     */
    @Throws(SessionException::class)
    fun sharedKey(eigenGeheim: String, partnerOeffentlich: String, eigeneKennung: String, partnerKennung: String): ByteArray {
        val geteilt = agree(decode(32, eigenGeheim), decode(32, partnerOeffentlich))
        val kennungen = listOf(eigeneKennung, partnerKennung).sorted().joinToString("\u0000")
        return hkdf(geteilt, ByteArray(0), DOMAIN + kennungen.toByteArray(Charsets.UTF_8), 32)
    }

    /** X25519 eines geheimen mit einem öffentlichen Schlüssel (je 32 Bytes). */
    @Throws(SessionException::class)
    fun agree(geheim: ByteArray, oeffentlich: ByteArray): ByteArray {
        val result = ByteArray(32)
        if (!X25519.calculateAgreement(geheim, 0, oeffentlich, 0, result, 0)) {
            throw SessionException("Der Schlüssel des Partners ist ungültig.")
        }
        return result
    }

    /** Ein kurzlebiges X25519-Schlüsselpaar: (geheim, öffentlich). */
    fun ephemeralKeyPair(): Pair<ByteArray, ByteArray> {
        val geheim = ByteArray(32)
        X25519.generatePrivateKey(random, geheim)
        val oeffentlich = ByteArray(32)
        X25519.generatePublicKey(geheim, 0, oeffentlich, 0)
        return geheim to oeffentlich
    }

    /** HKDF-SHA256 (RFC 5869). */
    fun hkdf(ikm: ByteArray, salt: ByteArray, info: ByteArray, length: Int): ByteArray {
        val prk = hmac(if (salt.isEmpty()) ByteArray(32) else salt, ikm)
        val out = ByteArray(length)
        var block = ByteArray(0)
        var written = 0
        var counter = 1
        while (written < length) {
            block = hmac(prk, block + info + byteArrayOf(counter.toByte()))
            val count = minOf(block.size, length - written)
            System.arraycopy(block, 0, out, written, count)
            written += count
            counter++
        }
        return out
    }

    /** AES-256-GCM mit 12 Byte Nonce; das Ergebnis trägt das 16-Byte-Tag am Ende. */
    fun encrypt(key: ByteArray, nonce: ByteArray, klartext: ByteArray, aad: ByteArray): ByteArray =
        gcm(Cipher.ENCRYPT_MODE, key, nonce, aad).doFinal(klartext)

    fun decrypt(key: ByteArray, nonce: ByteArray, geschuetzt: ByteArray, aad: ByteArray): ByteArray =
        gcm(Cipher.DECRYPT_MODE, key, nonce, aad).doFinal(geschuetzt)

    private fun gcm(mode: Int, key: ByteArray, nonce: ByteArray, aad: ByteArray): Cipher =
        Cipher.getInstance("AES/GCM/NoPadding").apply {
            init(mode, SecretKeySpec(key, "AES"), GCMParameterSpec(128, nonce))
            updateAAD(aad)
        }

    fun hmac(key: ByteArray, data: ByteArray): ByteArray =
        Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(key, "HmacSHA256")) }.doFinal(data)
}
