package app.sync2

import app.deletion.HashUtils
import io.gitlab.sylanor.magnolienotes.daten.Zeiteintrag
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

// The desktop's requests in a session (SyncService.answer): the time control's records on the wire (TimerProtocol's
// "entries": time entries as they are stored, each with its per-device clock) and the ack of a request.

internal fun List<Zeiteintrag>.toJsonEntries(): JsonArray =
    HashUtils.json.encodeToJsonElement(ListSerializer(Zeiteintrag.serializer()), this) as JsonArray

/** The records of [this] body's "entries"; unless [ignoreUnknownKeys], a record with an unknown key refuses them all. */
internal fun JsonObject.entryList(ignoreUnknownKeys: Boolean): List<Zeiteintrag> =
    Json { this.ignoreUnknownKeys = ignoreUnknownKeys }.decodeFromJsonElement(ListSerializer(Zeiteintrag.serializer()), getValue("entries"))

/** The envelope "ack" {message_id, status, error} for the message [messageId], as the desktop acknowledges. */
internal fun ack(messageId: String, status: String, error: String): JsonObject =
    ExpiryChecks.buildEvent("ack", JsonObject(mapOf(
        "message_id" to JsonPrimitive(messageId), "status" to JsonPrimitive(status), "error" to JsonPrimitive(error),
    )), 60_000L)

/**
 * The envelope of [kind] with [body] that expires [ttlMs] from now, as a report goes out; [createdMs] and [defaults]
 * are the compiled call's default slots (created now, a new message id).
 */
internal fun envelope(kind: String, body: JsonObject, ttlMs: Long, createdMs: Long, defaults: Int): JsonObject =
    ExpiryChecks.buildEvent(kind, body, ttlMs)

/** What a request's handler (TelefonActionHandler kind 1) sends back: its report as an envelope, and the ack of the request. */
internal object DefaultSpec {
    fun message(kind: String, body: JsonObject, ttlMs: Long): JsonObject = ExpiryChecks.buildEvent(kind, body, ttlMs)

    fun reply(messageId: String, status: String, error: String): JsonObject = ack(messageId, status, error)
}
