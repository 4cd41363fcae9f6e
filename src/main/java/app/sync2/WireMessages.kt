package app.sync2

import java.util.UUID
import kotlinx.serialization.json.JsonObject

/**
 * Ids and bodies of the scoped runs' actor messages (personal_sync.actor_start, actor_ack and
 * actor_data). Their bodies name the run they belong to; a data message wraps another message.
 */
object WireMessages {
    const val MESSAGE_ID = "message_id"

    /** Peer and run ids are UUIDs in their lower-case normal form. */
    fun validateId(id: String) = require(runCatching { UUID.fromString(id).toString() }.getOrNull() == id)

    fun validateStart(body: JsonObject) = validateId(JsonFields.requireString(body, "run_id"))

    fun validateAck(body: JsonObject) = validateId(JsonFields.requireString(body, "run_id"))

    fun validateData(body: JsonObject) {
        validateId(JsonFields.requireString(body, "run_id"))
        require(body["message"] is JsonObject)
    }

    /** The message a personal_sync.actor_data carries in its body. */
    fun unwrapScoped(wire: JsonObject): JsonObject = (wire.getValue("body") as JsonObject).getValue("message") as JsonObject
}
