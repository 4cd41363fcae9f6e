package app.sync2

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * The phone sync's persisted store in [DatabaseHelper]'s tables: the outbox (table outbox, a row
 * {peer_id, envelope} for each message that waits for the desktop, kept in step with [outbox] by
 * DatabaseWriteAction), the deliveries of the current runs, and the desktop's shared settings (table
 * meta: the settings of a peer actor and each applied request's record; table inbox: the requests).
 */
class ContactDatabase(val helper: DatabaseHelper, internal val outbox: SyncOutbox) {
    /** Per peer, the run whose receipts [handleRunReceipt] counts, and per run its receipts by status. */
    val currentRuns = java.util.concurrent.ConcurrentHashMap<String, String>()
    val runReceipts = java.util.concurrent.ConcurrentHashMap<String, MutableMap<String, Int>>()

    /** The attachments of the queued runs (sha256 to mime and bytes), until the desktop asks for them. */
    val attachments = java.util.concurrent.ConcurrentHashMap<String, Pair<String, ByteArray>>()

    /** The waiting message [messageId] with its peer; null once it is delivered or dropped. */
    fun lookup(messageId: String): Pair<String, OutboxEntry>? = outbox.lookup(messageId)

    fun enqueue(peerId: String, kind: String, body: JsonObject, ttlMs: Long): OutboxEntry = outbox.enqueue(peerId, kind, body, ttlMs)

    /** Drops the messages of [kind] that still wait for [peerId]. */
    fun clearTopic(peerId: String, kind: String) = outbox.removeKind(peerId, kind)

    /** The message [messageId] sent to [peerId] while it waits for its ack ([armed]: only one still waiting). */
    fun findSentMessage(peerId: String, messageId: String, armed: Boolean): JsonObject? =
        outbox.entries(peerId).firstOrNull { it.messageId == messageId }?.payload

    fun isCurrentRun(peerId: String, runId: String): Boolean = currentRuns[peerId] == runId

    /** Counts a receipt of the current run; the delivery itself is marked by [markDelivery], so it is never consumed here. */
    fun handleRunReceipt(peerId: String, messageId: String, status: String, error: String): Boolean {
        val counts = runReceipts.getOrPut(currentRuns[peerId] ?: return false) { java.util.concurrent.ConcurrentHashMap() }
        counts.merge(status, 1, Int::plus)
        return false
    }

    /**
     * The desktop's receipt of [messageId]: the message leaves the outbox unless it was refused for
     * now (temporary_failure). Returns the delivery: the message's kind and body with the receipt.
     */
    fun markDelivery(peerId: String, messageId: String, status: String, error: String): Delivery {
        val sent = findSentMessage(peerId, messageId, false)
        if (!(status == "rejected" && error == "temporary_failure")) outbox.acknowledge(peerId, messageId)
        return Delivery(peerId, messageId, (sent?.get("kind") as? JsonPrimitive)?.content ?: "", sent?.get("body") as? JsonObject, status, error)
    }

    /** The rows of the persisted outbox: each waiting envelope with its peer. */
    fun loadOutbox(): List<Pair<String, JsonObject>> = helper.readableDatabase.query("outbox", arrayOf("payload"), null, null, null, null, "rowid").use { cursor ->
        generateSequence { if (cursor.moveToNext()) CanonicalJson.json.parseToJsonElement(cursor.getBlob(0).decodeToString()) as JsonObject else null }
            .map { JsonFields.requireString(it, "peer_id") to (it.getValue("envelope") as JsonObject) }.toList()
    }

    // The outcomes of the scoped runs' messages (RunStatusUpdater) and their headers.
    private val outcomes = java.util.concurrent.ConcurrentHashMap<String, DeletionDecisionAck>()

    fun findMessage(peerId: String, messageId: String, armed: Boolean): JsonObject? = findSentMessage(peerId, messageId, armed)

    fun hasOutcome(peerId: String, messageId: String, status: String, error: String): Boolean = outcomes["$peerId:$messageId"]?.state == status

    /** Records [status] for [messageId]; returns it as a failed outcome unless it was accepted. */
    internal fun recordOutcome(peerId: String, messageId: String, status: String, error: String): DeletionDecisionAck? {
        val outcome = DeletionDecisionAck(messageId, status)
        outcomes["$peerId:$messageId"] = outcome
        return outcome.takeIf { status != "accepted" }
    }

    fun save(token: PeerRunToken, config: JsonObject) = record(token, config)

    /** The headers of [token]'s run, kept in meta. */
    fun record(token: PeerRunToken, headers: JsonObject) = writeMeta(helper.writableDatabase, "personal_run_headers:${token.peerId}:${token.runId}", headers)

    // The desktop's shared settings (SharedSettingsWriteAction), keyed by its actor.

    private fun recordKey(peerActor: String, requestId: String) = "shared_settings_record:$peerActor:$requestId"

    private fun readMeta(db: SQLiteDatabase, key: String): JsonObject? =
        db.query("meta", arrayOf("value"), "key=?", arrayOf(key), null, null, null).use { cursor ->
            if (cursor.moveToFirst()) CanonicalJson.json.parseToJsonElement(cursor.getBlob(0).decodeToString()) as JsonObject else null
        }

    private fun writeMeta(db: SQLiteDatabase, key: String, value: JsonObject) {
        check(db.insertWithOnConflict("meta", null, ContentValues().apply {
            put("key", key)
            put("value", CanonicalJson.encode(value))
        }, SQLiteDatabase.CONFLICT_REPLACE) != -1L)
    }

    /** Whether a request of [actorId] with [timestamp] was applied already. */
    fun containsRecord(db: SQLiteDatabase, actorId: String, timestamp: Long): Boolean =
        db.rawQuery("SELECT value FROM meta WHERE key GLOB ?", arrayOf("shared_settings_record:$actorId:*")).use { cursor ->
            generateSequence { if (cursor.moveToNext()) cursor.getBlob(0) else null }
                .any { (CanonicalJson.json.parseToJsonElement(it.decodeToString()) as JsonObject)["timestamp"] == JsonPrimitive(timestamp) }
        }

    /** The settings of [binding]'s peer as applied last, sealed by [record]'s cipher under the binding's scope. */
    fun upsertSettings(binding: SharedSettingsBinding, timestamp: Long, record: ConsentStore, fields: JsonObject, media: JsonObject, messageExpiresAt: Long, accepted: Boolean) {
        val key = record.scopeId(binding).joinToString("") { "%02x".format(it) } + ":settings"
        val plain = CanonicalJson.encode(buildJsonObject {
            put("timestamp", timestamp)
            put("fields", fields)
            put("media", media)
            put("expires_ms", messageExpiresAt)
            put("accepted", accepted)
        })
        val sealed = try { record.cipher.encrypt("shared_settings", key, plain) } finally { plain.fill(0) }
        check(helper.writableDatabase.insertWithOnConflict("meta", null, ContentValues().apply {
            put("key", key)
            put("value", sealed)
        }, SQLiteDatabase.CONFLICT_REPLACE) != -1L)
        writeMeta(helper.writableDatabase, recordKey(binding.peerActor, "current"), buildJsonObject {
            put("timestamp", timestamp)
        })
    }

    /** The settings of [binding]'s peer as [upsertSettings] sealed them; null before any. */
    fun readSettings(binding: SharedSettingsBinding, record: ConsentStore): JsonObject? {
        val key = record.scopeId(binding).joinToString("") { "%02x".format(it) } + ":settings"
        val sealed = helper.readableDatabase.query("meta", arrayOf("value"), "key=?", arrayOf(key), null, null, null).use { cursor ->
            if (cursor.moveToFirst()) cursor.getBlob(0) else null
        } ?: return null
        return CanonicalJson.json.parseToJsonElement(record.cipher.decrypt("shared_settings", key, sealed).decodeToString()) as JsonObject
    }

    fun findRecord(db: SQLiteDatabase, peerActor: String, requestId: String): JsonObject? =
        readMeta(db, recordKey(peerActor, requestId)) ?: readMeta(db, recordKey(peerActor, "current"))

    fun updateRecord(db: SQLiteDatabase, peerActor: String, requestId: String, value: JsonObject) =
        writeMeta(db, recordKey(peerActor, requestId), value)

    /** The request as it came, into the inbox. */
    fun insertRequest(db: SQLiteDatabase, peerActor: String, requestId: String, senderId: String, recipients: List<Any?>, attachments: ArrayList<Any?>, payloadText: String, expiresMs: Long) {
        db.checkQueueCapacity("inbox", payloadText.length)
        check(db.insert("inbox", null, ContentValues().apply {
            put("payload", CanonicalJson.encode(buildJsonObject {
                put("peer_actor", peerActor)
                put("request_id", requestId)
                put("sender", senderId)
                put("recipients", JsonArray(recipients.map { JsonPrimitive(it.toString()) }))
                put("attachments", JsonArray(attachments.map { JsonPrimitive(it.toString()) }))
                put("text", payloadText)
                put("expires_ms", expiresMs)
            }))
        }) != -1L)
    }

    /** The request message last applied for [peerActor], kept with its text. */
    fun persistSettings(peerActor: String, requestMessage: JsonObject, db: SQLiteDatabase, payloadText: String) =
        writeMeta(db, "shared_settings_request:$peerActor", buildJsonObject {
            put("message", requestMessage)
            put("text", payloadText)
        })

    /** Runs [action] in one transaction: all its writes or none. */
    fun <T> transaction(action: (SQLiteDatabase) -> T): T {
        val db = helper.writableDatabase
        db.beginTransaction()
        try {
            return action(db).also { db.setTransactionSuccessful() }
        } finally {
            db.endTransaction()
        }
    }

    companion object {
        /**
         * The journal of a personal sync run (SaveCoroutine kind 2) for [peer] from [device], in one transaction: the run
         * (table personal_run: its request and consent [manifest]), each of its [batches] (personal_batch) and its
         * [attachments] (personal_attachment_transfer: sha256, mime, size; their bytes wait in [attachments]); the request
         * and the batches go into the outbox, and the run becomes the peer's current one. A [fullSync] replaces what an
         * earlier run still has waiting. [defaults] is the compiled call's mask. True once all is queued.
         */
        @JvmStatic fun create(database: ContactDatabase, peer: PeerEntry, device: LocalDevice, request: JsonObject, manifest: JsonObject,
            batches: List<*>, attachments: ArrayList<*>, fullSync: Boolean, @Suppress("UNUSED_PARAMETER") defaults: Int): Boolean = database.transaction { db ->
            val runId = JsonFields.requireString(request.getValue("body") as JsonObject, "run_id")
            if (fullSync) for (kind in listOf("personal_sync.request", "personal_sync.batch")) database.clearTopic(peer.id, kind)
            val run = CanonicalJson.encode(buildJsonObject {
                put("run_id", runId)
                put("peer_id", peer.id)
                put("device_id", device.deviceId)
                put("manifest", manifest)
                put("request", request)
            })
            db.checkQueueCapacity("personal_run", run.size)
            check(db.insert("personal_run", null, ContentValues().apply { put("payload", run) }) != -1L)
            for (batch in batches) {
                val row = CanonicalJson.encode(buildJsonObject { put("run_id", runId); put("message", batch as JsonObject) })
                db.checkQueueCapacity("personal_batch", row.size)
                check(db.insert("personal_batch", null, ContentValues().apply { put("payload", row) }) != -1L)
            }
            for (attachment in attachments) {
                val (sha256, mime, bytes) = @Suppress("UNCHECKED_CAST") (attachment as Triple<String, String, ByteArray>)
                val row = CanonicalJson.encode(buildJsonObject { put("run_id", runId); put("sha256", sha256); put("mime", mime); put("size", bytes.size) })
                db.checkQueueCapacity("personal_attachment_transfer", row.size)
                check(db.insert("personal_attachment_transfer", null, ContentValues().apply { put("metadata", row) }) != -1L)
                database.attachments[sha256] = mime to bytes
            }
            database.outbox.add(peer.id, request)
            database.currentRuns[peer.id] = runId
            batches.forEach { database.outbox.add(peer.id, it as JsonObject) }
            true
        }

        /** Brings the row of [messageId] in line with [entry]: written while it waits, removed once it is gone. */
        fun applyEntry(database: ContactDatabase, messageId: String, entry: Pair<String, OutboxEntry>?) {
            val db = database.helper.writableDatabase
            db.query("outbox", arrayOf("rowid", "payload"), null, null, null, null, null).use { cursor ->
                generateSequence { if (cursor.moveToNext()) cursor.getLong(0) to cursor.getBlob(1) else null }.filter { (_, payload) ->
                    ((CanonicalJson.json.parseToJsonElement(payload.decodeToString()) as JsonObject)["envelope"] as JsonObject)["message_id"] == JsonPrimitive(messageId)
                }.map { it.first }.toList()
            }.forEach { db.delete("outbox", "rowid=?", arrayOf(it.toString())) }
            if (entry != null) {
                val row = CanonicalJson.encode(buildJsonObject {
                    put("peer_id", entry.first)
                    put("envelope", entry.second.payload)
                })
                db.checkQueueCapacity("outbox", row.size)
                check(db.insert("outbox", null, ContentValues().apply { put("payload", row) }) != -1L)
            }
        }
    }
}

/** The peer of a run's journal (ContactDatabase.create): the paired computer's id, device id and key. */
class PeerEntry(val id: String, val deviceId: String, val publicKey: String)

/** This phone in a run's journal: its device id. */
class LocalDevice(val deviceId: String)

/** A receipt of the desktop for one of the phone's messages: its kind and body with the receipt's status and error. */
data class Delivery(val peerId: String, val messageId: String, val kind: String, val body: JsonObject?, val status: String, val error: String)

/** The shared settings the phone offers, per key in the database's meta. */
class SettingsStore(private val helper: DatabaseHelper) {
    fun find(key: String): JsonObject? = helper.readableDatabase.query("meta", arrayOf("value"), "key=?", arrayOf(key), null, null, null).use { cursor ->
        if (cursor.moveToFirst()) CanonicalJson.json.parseToJsonElement(cursor.getBlob(0).decodeToString()) as JsonObject else null
    }

    fun create(key: String, value: JsonObject): JsonObject = value.also {
        helper.writableDatabase.insertWithOnConflict("meta", null, ContentValues().apply {
            put("key", key)
            put("value", CanonicalJson.encode(value))
        }, SQLiteDatabase.CONFLICT_REPLACE)
    }
}
