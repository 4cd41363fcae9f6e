/*
 * Builds deferred sync actions as closures that do nothing until invoked. personalSyncTask
 * negotiates a protocol version for notes and tasks, snapshots the selected content, and builds a
 * request event. It exports records and keeps only the blobs that exported notes reference by
 * sha256. These go to a DatabaseAction, which runs either under the service's run token or
 * directly. Success stores a baseline and clears the pending run. PersonalSyncAction feeds a
 * transfer's fields into the same path.
 */
package app.sync

import android.content.Context
import io.gitlab.sylanor.magnolienotes.daten.Ablage
import io.gitlab.sylanor.magnolienotes.launchAction
import io.gitlab.sylanor.magnolienotes.telefon.TelefonPeer
import app.sync2.PeerSyncHelpers
import app.sync2.PersonalTransfer
import app.sync2.ScopedSyncIntent
import app.sync2.SyncService
import app.sync2.SyncProtocol
import app.sync2.PersonalSyncUtils
import app.sync2.ExpiryChecks
import app.deletion.PersonalContentSelection
import app.model.AppModel
import app.ui.ViewState
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.coroutines.CoroutineScope
import java.util.UUID

/**
 * Only captures the arguments; launchAction runs with force set each time the returned function is
 * called.
 */
internal fun launchActionTask(
    scope: CoroutineScope,
    first: ViewState,
    second: ViewState,
    model: AppModel,
    context: Context,
    text: String,
): () -> Unit = {
    launchAction(scope, first, second, model, context, text, force = true)
}

internal fun personalSyncTask(
    selectedNotes: Set<String>,
    selectedTasks: Set<String>,
    peer: TelefonPeer,
    service: SyncService,
    intent: ScopedSyncIntent,
    expectedMemberHashes: JsonObject,
): () -> Unit = {
    val selection = PersonalContentSelection(selectedNotes, selectedTasks)
    val modules = listOf("notes", "tasks")
    val format = PeerSyncHelpers.negotiateProtocolVersion(peer, modules)
    val snapshot =
        Ablage.hole(service.context).personalSyncScopedSnapshot(selection, peer.id, format)
    val runId = intent.correlatedRunId ?: UUID.randomUUID().toString()
    val request = ExpiryChecks.buildEvent(
        eventType = "personal_sync.request",
        payload = buildJsonObject {
            put("format", JsonPrimitive(format))
            // Falls back to a fresh random UUID when the intent has no correlated id; the same id
            // keys runTokens and baselines below.
            put("run_id", JsonPrimitive(runId))
            put("trigger", JsonPrimitive(intent.trigger))
            // Repeats the modules used for negotiation above, so both lists must change together.
            put("modules", JsonArray(listOf(JsonPrimitive("notes"), JsonPrimitive("tasks"))))
        },
        ttlMillis = 3_600_000L,
    )
    val syncRecords = service.exportRecords(
        runId = runId,
        snapshot = snapshot.records,
        replaceExisting = false,
        format = format,
    ).first
    // Attachments referenced by exported notes that the snapshot holds content for.
    val recordAttachments = syncRecords
        .flatMap { SyncProtocol.decodeRecords(it) }
        .filter { it.type == "note" }
        .flatMap { (it.fields["attachments"] as? JsonArray) ?: emptyList() }
    val hashes = recordAttachments
        .map { PersonalSyncUtils.requireString(it as JsonObject, "sha256") }.toSet()
    val attachments: List<Triple<String, String, ByteArray>> = snapshot.blobs
        .filterKeys { it in hashes }
        .map { (sha256, blob) -> Triple(sha256, (blob.meta["mime"] as JsonPrimitive).content, blob.bytes) }
    val action = DatabaseAction(
        service,
        peer,
        request,
        expectedMemberHashes,
        syncRecords,
        ArrayList(attachments),
        intent,
    )
    val completed = if (intent.tracked) {
        // A tracked run needs a token already registered under runId, or checkNotNull throws
        // IllegalStateException before the action runs.
        service.runGuard().withToken(checkNotNull(service.runTokens[runId])) { action() as Boolean }
    } else {
        // An untracked run has no guard or token lookup.
        action() as Boolean
    }
    if (completed) {
        if (intent.tracked) {
            // The baseline is the store's current bestand read after the action, keyed by run id.
            service.baselines[runId] = Ablage.hole(service.context).bestand.value
        }
        // Cleared only on success; a false result leaves pendingRun as it was.
        service.pendingRun = null
    }
}

/**
 * A run of personalSyncTask as a function object: mode 1 commits a transfer, the run of its manifest's
 * [notes] and [tasks] for [peer] under [transfer]'s trigger and run id, the manifest being its members.
 */
internal class PersonalSyncAction(
    val notes: Set<String>,
    val tasks: Set<String>,
    val peer: TelefonPeer,
    val service: SyncService,
    val transfer: PersonalTransfer,
    val manifest: JsonObject,
    val mode: Int,
) : () -> Unit {
    /**
     * The intent takes the device id and public key from peer and the trigger, deadline and run id
     * from transfer, and the returned closure is called at once.
     */
    override fun invoke() = personalSyncTask(notes, tasks, peer, service,
        ScopedSyncIntent(peer.deviceId, peer.publicKey, transfer.trigger, transfer.deadline, transfer.runId, false), manifest)()
}
