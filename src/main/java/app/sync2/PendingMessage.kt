package app.sync2

import kotlinx.serialization.json.JsonObject

/** The sending side of one open connection to the desktop: each message goes out as one frame. */
fun interface PendingMessage {
    fun send(message: JsonObject)
}
