package app.sync2

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import java.util.UUID

/** Key sets and time fields of the personal sync's messages. */
object ExpiryChecks {
    /** Exactly the keys [keys], as [SyncRules.checkKeys] asks. */
    fun requireKeys(body: JsonObject, keys: Set<String>) = SyncRules.checkKeys(body, keys)

    /**
     * A message's created_ms is a number from 0 up to [now], and its expires_ms a number after it.
     */
    fun checkCreatedAt(message: JsonObject, now: Long) {
        val created = JsonFields.requireLong(message, "created_ms")
        require(created in 0L..now && JsonFields.requireLong(message, "expires_ms") > created)
    }

    /** A message {message_id, kind, body, created_ms, expires_ms} of [eventType] that expires [ttlMillis] from now. */
    fun buildEvent(eventType: String, payload: JsonObject, ttlMillis: Long): JsonObject {
        val now = System.currentTimeMillis()
        return JsonObject(mapOf(
            "message_id" to JsonPrimitive(UUID.randomUUID().toString()),
            "kind" to JsonPrimitive(eventType),
            "body" to payload,
            "created_ms" to JsonPrimitive(now),
            "expires_ms" to JsonPrimitive(now + ttlMillis),
        ))
    }

    /** The same rule for the message wrapped in a scoped actor message. */
    fun checkInnerCreatedAt(inner: JsonObject, now: Long) = checkCreatedAt(inner, now)
}
