/*
 * Applies an incoming shared-settings request to the database it is handed: invoke stops early if
 * the peer already has a record at this timestamp, otherwise upserts settings, updates the request
 * record, inserts the request and persists settings. It returns true only when those writes ran.
 */
package app.sync2

import android.database.sqlite.SQLiteDatabase
import json.JsonObject
import json.JsonValues

class SharedSettingsWriteAction(
    val settingsDao: ContactDatabase,
    val binding: SharedSettingsBinding,
    val timestamp: Long,
    val settingsRecord: ConsentStore,
    val contentValues: JsonObject,
    val mediaValues: JsonObject,
    val requestMessage: JsonObject,
    val acceptedFlag: Boolean,
    val requestId: String,
    val senderId: String,
    val recipients: List<Any?>,
    val attachments: ArrayList<Any?>,
    val payloadText: String,
) : Function1<SQLiteDatabase, Boolean> {
    /**
   * Applies the incoming shared-settings request transactionally.
   */
  override fun invoke(db: SQLiteDatabase): Boolean {
        // A true result means the peer already has a record at this timestamp, so nothing is
        // written and false tells the caller no change happened.
        if (
            settingsDao.containsRecord(
                db,
                actorId = binding.peerActor,
                timestamp = timestamp,
            )
        ) {
            return false
        }

        settingsDao.upsertSettings(
            binding = binding,
            timestamp = timestamp,
            record = settingsRecord,
            fields = contentValues,
            media = mediaValues,
            messageExpiresAt = PersonalSyncUtils.getLongField(requestMessage, "expires_ms"),
            accepted = acceptedFlag,
        )

        // Expects the record to be present after the upsert; a missing one throws
        // IllegalArgumentException and skips every later write.
        val currentRecord = settingsDao.findRecord(
            db,
            binding.peerActor,
            requestId,
        ) ?: throw IllegalArgumentException("Required value was null.")

        // Map plus lets the right side win, so the request message id and a false accepted flag
        // replace any same-named keys in the current record.
        settingsDao.updateRecord(
            db,
            binding.peerActor,
            requestId,
            JsonObject(
                currentRecord + mapOf(
                    "request_message_id" to requestMessage.getValue("message_id"),
                    "request_accepted" to JsonValues.fromBoolean(false),
                )
            ),
        )

        settingsDao.insertRequest(
            db,
            binding.peerActor,
            requestId,
            senderId,
            recipients,
            attachments,
            payloadText,
            PersonalSyncUtils.getLongField(requestMessage, "expires_ms"),
        )

        settingsDao.persistSettings(
            binding.peerActor,
            requestMessage,
            db,
            payloadText,
        )

        return true
    }
}
