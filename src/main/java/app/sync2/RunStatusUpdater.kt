/*
 * Applies a peer's status report for a personal-sync run inside a database callback and passes
 * results back through the caller's Ref holders. It looks up the original message by message_id
 * without arming it and returns quietly if none exists. require throws unless that message is
 * actor data for the same run. Only then are the headers recorded for the folder token.
 */
package app.sync2

import android.database.sqlite.SQLiteDatabase

import io.gitlab.sylanor.magnolienotes.telefon.TelefonPeer

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

import kotlin.jvm.internal.Ref

internal class RunStatusUpdater(
    private val service: SyncService,
    private val peer: TelefonPeer,
    private val body: JsonObject,
    private val runId: String,
    private val folder: PeerRunToken,
    private val headers: JsonObject,
    private val rejected: Ref.BooleanRef,
    private val failure: Ref.ObjectRef<DeletionDecisionAck?>
) : (SQLiteDatabase) -> Unit {
    override fun invoke(database: SQLiteDatabase) {
        val contacts = service.contacts
        val peerId = peer.peerId
        val existing = contacts.findMessage(
            peerId,
            getStringField(body, "message_id"),
            armed = false
        ) ?: return
        require(
            existing["kind"] == JsonPrimitive("personal_sync.actor_data") &&
                (existing["body"] as JsonObject)["run_id"] == JsonPrimitive(runId)
        )
        service.store().record(folder, headers)
        val status = getStringField(body, "status")
        val error = getStringField(body, "error")
        // A rejection other than temporary_failure only sets rejected; any other status is
        // recorded once, and an outcome already stored leaves failure unchanged.
        if (status == "rejected" && error != "temporary_failure") {
            rejected.element = true
        } else if (!contacts.hasOutcome(peerId, getStringField(body, "message_id"), status, error)) {
            failure.element = contacts.recordOutcome(
                peerId,
                getStringField(body, "message_id"),
                status,
                error
            )
        }
    }
}
