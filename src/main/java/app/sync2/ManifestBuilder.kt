package app.sync2

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/** The consent manifest of a content scope: its members (the notes' and tasks' ids, sorted) and its revision (from 1). */
object ManifestBuilder {
    @JvmField val KEYS = setOf("members", "revision")

    fun build(notes: Set<*>, tasks: Set<*>, revision: Long = 1L): JsonObject = buildJsonObject {
        put("members", buildJsonObject {
            put("notes", JsonArray(notes.map { JsonPrimitive(it as String) }.sortedBy { it.content }))
            put("tasks", JsonArray(tasks.map { JsonPrimitive(it as String) }.sortedBy { it.content }))
        })
        put("revision", revision)
    }

    /** Exactly its keys, a revision from 1, members of exactly notes and tasks, each a list of ids. */
    fun validate(manifest: JsonObject) {
        JsonChecks.requireKeys(manifest, KEYS)
        require(longField(manifest, "revision") >= 1)
        val members = manifest.getValue("members") as JsonObject
        JsonChecks.requireKeys(members, setOf("notes", "tasks"))
        require(members.values.all { list -> list is JsonArray && list.all { it is JsonPrimitive && it.isString } })
    }

    fun longField(value: JsonObject, name: String): Long = value.requiredLong(name)

    /** [manifest] built anew from its members and revision, in its canonical order. */
    @JvmStatic fun normalize(manifest: JsonObject): JsonObject {
        validate(manifest)
        val members = manifest.getValue("members") as JsonObject
        val ids = { key: String -> (members.getValue(key) as JsonArray).map { (it as JsonPrimitive).content }.toSet() }
        return build(ids("notes"), ids("tasks"), longField(manifest, "revision"))
    }
}

/** The exact key sets of the sync's stored objects. */
object JsonChecks {
    fun requireKeys(body: JsonObject, keys: Set<String>) = SyncRules.checkKeys(body, keys)
}
