/*
 * Hashes UTF-8 strings to lower-case SHA-256 hex and matches that 64-character form. It also
 * provides a Json instance that ignores unknown keys and checks canonical version 4 UUIDs.
 */
package app.deletion

import java.security.MessageDigest
import java.util.UUID
import kotlinx.serialization.json.Json

val sha256Pattern = Regex("^[a-f0-9]{64}$")

val json = Json { ignoreUnknownKeys = true }

fun sha256Hex(value: String): String =
    MessageDigest.getInstance("SHA-256")
        .digest(value.toByteArray(Charsets.UTF_8))
        .joinToString("") { "%02x".format(it) }

// Accepts only the canonical lower-case form of a version 4 UUID.
fun isUuidV4(value: String): Boolean =
    runCatching { UUID.fromString(value).toString() == value && value[14] == '4' }.getOrDefault(false)

/** The same helpers under the object name that callers use. */
object HashUtils {
    fun isUuid(value: String) = isUuidV4(value)
    val hashRegex = sha256Pattern
    val SHA256_PATTERN = sha256Pattern
    val json = app.deletion.json
    fun sha256Hex(value: String) = app.deletion.sha256Hex(value)
}
