package app.util

import app.notes.bundle.ExtraReader
import kotlinx.serialization.json.JsonObject

/** The text under [key] of a message, null when it holds none (ExtraReader; TaskActionLambda kind 3). */
fun readString(message: JsonObject, key: String) = ExtraReader.readString(message, key)
