package app.sync2

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import io.gitlab.sylanor.magnolienotes.telefon.PeerCipher
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.long
import kotlinx.serialization.json.put

/** A peer as the personal scope knows it: its key and the local actor it is bound to. */
data class PeerIdentity(val peerPublic: String, val localActor: String)

/** The personal scope of each peer identity: its content policy, kept in meta under the peer's key. */
class ScopeStore(private val helper: DatabaseHelper) {
    private val scopes = java.util.concurrent.ConcurrentHashMap<PeerIdentity, JsonObject>()

    private fun key(identity: PeerIdentity) = "personal_scope_policy:" + identity.peerPublic

    fun load(identity: PeerIdentity): JsonObject? = scopes[identity] ?: helper.readableDatabase.query("meta", arrayOf("value"), "key=?", arrayOf(key(identity)), null, null, null).use { cursor ->
        if (cursor.moveToFirst()) (CanonicalJson.json.parseToJsonElement(cursor.getBlob(0).decodeToString()) as JsonObject).also { scopes[identity] = it } else null
    }

    fun put(identity: PeerIdentity, scope: JsonObject) {
        scopes[identity] = scope
    }

    /** Writes [identity]'s scope as it stands. */
    fun save(identity: PeerIdentity) {
        val scope = scopes[identity] ?: return
        helper.writableDatabase.insertWithOnConflict("meta", null, ContentValues().apply {
            put("key", key(identity))
            put("value", CanonicalJson.encode(scope))
        }, SQLiteDatabase.CONFLICT_REPLACE)
    }
}

/**
 * The scoped runs of the personal scope: per scope the index of its run (meta "personal_scope_run:<scope>") and,
 * sealed by [crypto], the scope a run was bound to (meta "personal_scope:<scope>:<run>", [scopeKey]); [restoreEpoch]
 * names the current restore.
 */
class DiscoveryRegistry(val crypto: PeerCipher, private val epoch: () -> String) {
    fun restoreEpoch(): String = epoch()

    private fun runKey(scopeId: String) = "personal_scope_run:$scopeId"

    private fun read(database: SQLiteDatabase, key: String): ByteArray? =
        database.query("meta", arrayOf("value"), "key=?", arrayOf(key), null, null, null).use { if (it.moveToFirst()) it.getBlob(0) else null }

    /** The run index written for [scopeId] with its actor key, as [runId]'s. */
    fun findLegacyRun(database: SQLiteDatabase, scopeId: String, runId: String): Pair<RunIndex, JsonObject>? {
        val stored = read(database, runKey(scopeId))?.let { CanonicalJson.json.parseToJsonElement(it.decodeToString()) as JsonObject } ?: return null
        val index = RunIndex(scopeId, runId, "manual", "any", (stored.getValue("min_clock") as JsonPrimitive).long,
            (stored.getValue("max_clock") as JsonPrimitive).long, actor = stored["actor"] == JsonPrimitive(true))
        return index to (stored.getValue("actor_key") as JsonObject)
    }

    /** The scope [runId] of [scopeId] was bound to, unsealed; null when none was written. */
    fun findScopedRun(database: SQLiteDatabase, scopeId: String, runId: String): JsonObject? = read(database, scopeKey(scopeId, runId))?.let {
        CanonicalJson.json.parseToJsonElement(crypto.decrypt("personal_scope", scopeKey(scopeId, runId), it).decodeToString()) as JsonObject
    }

    fun writeRunIndex(database: SQLiteDatabase, scopeId: String, actorKey: JsonObject, maxClock: Long, minClock: Long, actor: Boolean) {
        check(database.insertWithOnConflict("meta", null, ContentValues().apply {
            put("key", runKey(scopeId))
            put("value", CanonicalJson.encode(buildJsonObject {
                put("actor_key", actorKey)
                put("max_clock", maxClock)
                put("min_clock", minClock)
                put("actor", actor)
            }))
        }, SQLiteDatabase.CONFLICT_REPLACE) != -1L)
    }

    companion object {
        /** The meta key of the scope [runId] of [scopeId] is bound to. */
        fun scopeKey(scopeId: String, runId: String) = "personal_scope:$scopeId:$runId"

        /** A scope's content policy in its canonical form. */
        fun canonicalize(scope: JsonObject): String = CanonicalJson.encode(scope).decodeToString()
    }
}

/** A scope as the bytes that are sealed. */
object CacheEntry {
    fun toBytes(value: JsonObject): ByteArray = CanonicalJson.encode(value)
}
