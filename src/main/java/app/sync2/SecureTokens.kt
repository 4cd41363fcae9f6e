/*
 * Hex helpers for SHA-256 digests of strings and for 32-byte random tokens.
 */
package app.sync2

import java.security.MessageDigest
import java.security.SecureRandom
import kotlin.text.encodeToByteArray

object SecureTokens {
    fun sha256Hex(v: String): String {
        val digest = MessageDigest.getInstance("SHA-256").digest(v.encodeToByteArray())
        // Each byte becomes two lowercase hex digits, so both helpers return 64 characters.
        return digest.joinToString("") { "%02x".format(it) }
    }

    fun randomToken(): String {
        val data = ByteArray(32)
        SecureRandom().nextBytes(data)
        return data.joinToString("") { "%02x".format(it) }
    }
}
