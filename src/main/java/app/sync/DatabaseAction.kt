package app.sync

import app.sync2.ScopedSyncIntent
import app.sync2.SyncService
import io.gitlab.sylanor.magnolienotes.telefon.TelefonPeer
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * Puts a personal sync run for [peer] into its outbox: the request, then the record batches; the
 * attachments' bytes wait, by sha256, for the desktop to ask for them. True once all is queued.
 * (`SaveCoroutine`'s default kind, out, would also write the run with [expectedMemberHashes] and
 * [intent] into the scoped runs' SQLite journal.)
 */
internal class DatabaseAction(
    val service: SyncService,
    val peer: TelefonPeer,
    val request: JsonObject,
    val expectedMemberHashes: JsonObject,
    val syncRecords: List<JsonObject>,
    val attachments: List<Triple<String, String, ByteArray>>,
    val intent: ScopedSyncIntent,
) : () -> Boolean {
    override fun invoke(): Boolean {
        for ((sha256, mime, bytes) in attachments) service.attachments[sha256] = mime to bytes
        service.outbox.add(peer.id, request)
        service.database.currentRuns[peer.id] = ((request["body"] as JsonObject)["run_id"] as JsonPrimitive).content
        syncRecords.forEach { service.outbox.add(peer.id, it) }
        return true
    }
}
