package app.deletion

import kotlinx.serialization.json.JsonObject

/** One record of a personal_sync.batch: its kind ("note", "notebook", "task"), id and payload; [type] and [fields] are the names its readers also use. */
data class RecordEntry(val kind: String, val id: String, val payload: JsonObject) {
    val type: String get() = kind
    val fields: JsonObject get() = payload
}
