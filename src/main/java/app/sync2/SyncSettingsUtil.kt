package app.sync2

import io.gitlab.sylanor.magnolienotes.daten.Zeiteintrag
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/** The auto-Wi-Fi snapshot's payload (PeerSyncAction): both sides' personal sync settings, its trigger and the time entries. */
object SyncSettingsUtil {
    fun buildPayload(personal: JsonObject, remote: JsonObject, trigger: String): JsonObject =
        JsonObject(mapOf("personal" to personal, "remote" to remote, "trigger" to JsonPrimitive(trigger)))

    fun encodeEntries(entries: List<Zeiteintrag>): JsonArray = entries.toJsonEntries()
}
