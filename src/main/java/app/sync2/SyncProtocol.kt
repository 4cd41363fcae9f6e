package app.sync2

import app.deletion.DataUrlParser
import app.deletion.RecordEntry
import io.gitlab.sylanor.magnolienotes.daten.Aufgabe
import io.gitlab.sylanor.magnolienotes.daten.Notiz
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

/** A record wrapped in its message, and what takes one with the policy chosen for it (`enqueuePending`). */
typealias RecordEnvelope = JsonObject
typealias SourceResolver = (RecordEnvelope, Any) -> Any?

/** An attachment's bytes with their metadata {mime}, by its sha256 in [PersonalSnapshot.blobs]. */
class PersonalBlob(val meta: JsonObject, val bytes: ByteArray)

/** The records of the chosen notes and tasks and the attachments the notes name. */
class PersonalSnapshot(val records: List<RecordEntry>, val blobs: Map<String, PersonalBlob>)

/**
 * The records of a personal_sync.batch {run_id, format, records}: each record {kind, id, payload}.
 * The files name only a record's "kind" and a note's "attachments" with their "sha256"; the payload
 * is here the note's or task's own serialized fields, a note's attachments standing in it as
 * {id, name, mime, sha256} while their bytes travel apart.
 */
object SyncProtocol {
    private val json = Json { ignoreUnknownKeys = true }

    fun encodeRecord(record: RecordEntry): JsonObject = buildJsonObject {
        put("kind", record.kind)
        put("id", record.id)
        put("payload", record.payload)
    }

    fun parseRecords(body: JsonObject): List<RecordEntry> = (body.getValue("records") as JsonArray).map {
        val record = it as JsonObject
        RecordEntry(JsonFields.requireString(record, "kind"), JsonFields.requireString(record, "id"), record.getValue("payload") as JsonObject)
    }

    /** The records of a batch message. */
    fun decodeRecords(envelope: JsonObject): List<RecordEntry> = parseRecords(envelope.getValue("body") as JsonObject)

    /** The snapshot of [notes] and [tasks]: a note's attachments whose data URL reads go to the blobs. */
    fun snapshot(notes: List<Notiz>, tasks: List<Aufgabe>): PersonalSnapshot {
        val blobs = LinkedHashMap<String, PersonalBlob>()
        val records = notes.map { notiz ->
            val attachments = notiz.anhaenge.mapNotNull { anhang ->
                val bytes = DataUrlParser.parse(anhang.daten)?.bytes ?: return@mapNotNull null
                val sha256 = PhoneCrypto.hash(bytes).joinToString("") { "%02x".format(it) }
                blobs[sha256] = PersonalBlob(buildJsonObject { put("mime", anhang.mime) }, bytes)
                buildJsonObject { put("id", anhang.id); put("name", anhang.name); put("mime", anhang.mime); put("sha256", sha256) }
            }
            val fields = json.encodeToJsonElement(Notiz.serializer(), notiz.copy(anhaenge = emptyList())).jsonObject
            RecordEntry("note", notiz.id, JsonObject(fields + ("attachments" to JsonArray(attachments))))
        } + tasks.map { RecordEntry("task", it.id, json.encodeToJsonElement(Aufgabe.serializer(), it).jsonObject) }
        return PersonalSnapshot(records, blobs)
    }

    fun task(record: RecordEntry): Aufgabe = json.decodeFromJsonElement(Aufgabe.serializer(), record.payload)

    fun note(record: RecordEntry): Notiz = json.decodeFromJsonElement(Notiz.serializer(), record.payload)
}
