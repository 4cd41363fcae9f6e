/*
 * Modes 0, 1, 4 and 5 of SyncActionFunction (the phone sync: a foreign file, a sync run, the consent
 * manifest and a manual start), with the constructor of mode 4, moved out of it so that its file pairing
 * (modes 2, 3) and its else branch compile: they need what no file in the build declares:
 * Ablage.addForeignFile/sync, StateUpdateLambda and SessionCleanupAction (out), ConsentStore, JsonChecks,
 * ManifestBuilder, SyncService.peerStore/tryStartActor. This file stays out of the build.
 */
package app.sync

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import app.sync2.JsonEncoder as JsonWriter
import app.sync2.ConsentStore
import app.sync2.JsonChecks
import app.sync2.JsonEncoder
import app.sync2.ManifestBuilder
import app.sync2.PeerRunToken
import app.sync2.PersonalSyncUtils
import app.sync2.SharedSettingsBinding
import app.sync2.SyncService
import io.gitlab.sylanor.magnolienotes.telefon.TelefonPeer
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonPrimitive

// The constructor of mode 4:
    /**
     * Mode 4: first is the consent store, second the binding, third the restore epoch, fourth the
     * notes and fifth the tasks.
     */
    constructor(consentStore: ConsentStore, binding: SharedSettingsBinding, notes: Set<*>, tasks: Set<*>, restoreEpoch: String) : this(4, consentStore, binding, restoreEpoch, notes, tasks)

// The branches of SyncActionFunction.invoke for modes 0, 1, 4 and 5:
@Suppress("UNCHECKED_CAST")
internal fun SyncActionFunction.otherModes(p1: Any?): Any? {
        val o = p1
        return when (mode) {
        0 -> {
            val uri = o as Uri?
            val pendingLabel = second as MutableState<String?>
            val label = pendingLabel.value
            // The label is cleared even when no file was picked, so a cancelled pick cannot leave
            // it behind for the next one.
            pendingLabel.value = null
            if (uri != null && label != null) {
                val ablage = fifth as Ablage
                val context = third as Context
                val status = fourth as MutableState<*>
                (first as CoroutineScope).launch {
                    ablage.addForeignFile(context, label, uri, status)
                }
            }
            Unit
        }
        1 -> {
            val isPull = o as Boolean
            val discard = StateUpdateLambda(0, isPull)
            val syncService = fourth as SyncService
            val hasNoMaster = SessionCleanupAction(isPull, syncService, 0)
            val runCommit = SessionCleanupAction(isPull, syncService, 1)
            val context = third as Context
            val ablage = fifth as Ablage
            val syncing = second as MutableState<Boolean>
            // Only one run at a time; the flag is released when the run ends.
            if (!syncing.value) {
                // The flag is set before launching, so a second call made before the coroutine
                // starts is also turned away.
                syncing.value = true
                (first as CoroutineScope).launch {
                    try {
                        ablage.sync(context, hasNoMaster, runCommit, discard)
                    } finally {
                        syncing.value = false
                    }
                }
            }
            Unit
        }
        4 -> {
            val db = o as SQLiteDatabase
            val consentStore = first as ConsentStore
            // The row key is the scope id in hex followed by ":consent".
            val scopeKey = consentStore.scopeId(second as SharedSettingsBinding).toHexString() + ":consent"
            val seal = consentStore.cipher
            val parsed: JsonObject? = db.query("meta", arrayOf("value"), "key=?", arrayOf(scopeKey), null, null, null).use { cursor ->
                if (!cursor.moveToFirst()) {
                    null
                } else {
                    val encrypted = cursor.getBlob(0)
                    val decrypted = seal.decrypt("local_content_scope", scopeKey, encrypted)
                    try {
                        val stored = JsonEncoder.json.parseToJsonElement(decrypted.decodeToString()) as JsonObject
                        JsonChecks.requireKeys(stored, setOf("restore_epoch", "manifest"))
                        val restoreEpoch = stored["restore_epoch"] as? JsonPrimitive
                        require(restoreEpoch != null && restoreEpoch.isString)
                        ManifestBuilder.validate(stored.getValue("manifest") as JsonObject)
                        stored
                    } finally {
                        // The decrypted plaintext is wiped even when parsing or validation throws.
                        decrypted.fill(0)
                    }
                }
            }
            val manifest = parsed?.get("manifest") as? JsonObject
            val notes = fourth as Set<String>
            val tasks = fifth as Set<String>
            val restoreMarker = third as String
            // Without a stored manifest a fresh one is built; under a different restore epoch it
            // is rebuilt with the revision raised by one; under the same epoch the revision rises
            // only when the members differ, e.g. stored revision 4 gives 5.
            val safeManifest: JsonObject = if (manifest == null) {
                ManifestBuilder.build(notes, tasks)
            } else if (parsed?.get("restore_epoch") != JsonPrimitive(restoreMarker)) {
                ManifestBuilder.build(notes, tasks, PersonalSyncUtils.longValue(manifest, "revision") + 1L)
            } else {
                ManifestBuilder.validate(manifest)
                val revision = ManifestBuilder.longField(manifest, "revision")
                val candidate = ManifestBuilder.build(notes, tasks, revision)
                if (candidate["members"] == manifest["members"]) {
                    manifest
                } else {
                    JsonObject(
                        candidate + ("revision" to JsonPrimitive(ManifestBuilder.longField(manifest, "revision") + 1L))
                    ).also { ManifestBuilder.validate(it) }
                }
            }
            // Re-seal and store only when the manifest actually changed.
            if (safeManifest != manifest) {
                val contentScope = buildJsonObject {
                    put("restore_epoch", restoreMarker)
                    put("manifest", safeManifest)
                }
                val payload = JsonEncoder.encodeUtf8(contentScope)
                val cipher = try {
                    seal.encrypt("local_content_scope", scopeKey, payload)
                } finally {
                    // The plaintext payload is wiped whether or not encryption succeeds.
                    payload.fill(0)
                }
                val row = ContentValues().apply {
                    put("key", scopeKey)
                    put("value", cipher)
                }
                // An existing row for this key is replaced; a result of -1 makes check throw
                // IllegalStateException.
                check(db.insertWithOnConflict("meta", null, row, SQLiteDatabase.CONFLICT_REPLACE) != -1L)
            }
            safeManifest
        }
        5 -> {
            val config = first as JsonObject?
            val syncService = second as SyncService
            if (config != null) {
                // The peer config is saved before the start attempt and stays saved if the start
                // fails.
                syncService.peerStore().save(fourth as PeerRunToken, config)
            }
            // Throws IllegalStateException with "actor_busy" when the actor cannot be started.
            check(syncService.tryStartActor(fifth as TelefonPeer, "manual", third as String, true)) { "actor_busy" }
            Unit
        }
        else -> Unit
    }
}
