/*
 * Builds one of three callbacks, picked by the constructor used, for the sync service and its UI.
 * Kind 0 marks a peer online, saves it and publishes a new UI state. Kind 1 answers a desktop
 * request, either by forwarding it to the contact sync or by running a contact-read probe that
 * yields a diagnostics report, then sends a status message and an acceptance reply. Kind 2 fills
 * Compose semantics for a progress control. The six private fields mean different things per kind,
 * so each branch casts them back to what its constructor stored.
 */
package app.sync2

import android.provider.ContactsContract
import androidx.compose.ui.semantics.AccessibilityAction
import androidx.compose.ui.semantics.CustomAccessibilityAction
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.customActions
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.semantics.progressBarRangeInfo
import androidx.lifecycle.V_2
import app.json.putBoolean
import app.json.putNumber
import app.json.putString
import app.state.ActionState
import app.state.ProgressState
import app.ui.ToggleAction
import contacts.ContactGroupManager
import io.gitlab.sylanor.magnolienotes.telefon.TelefonPeer
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * Per kind, state is the service or ProgressState, enabled the verification, request or validity
 * flag, label the address, reply label or description, handle the mode, request JSON or
 * ActionState, extra the fingerprint, PendingMessage or action label.
 */
internal class TelefonActionHandler private constructor(
    private val kind: Int,
    private val state: Any,
    private val enabled: Boolean,
    private val label: String,
    private val handle: Any,
    private val extra: Any
) : (Any?) -> Any? {
    constructor(address: String, fingerprint: String, verification: Boolean, service: SyncService, mode: ConnectionType) :
            this(0, service, verification, address, mode, fingerprint)
    constructor(service: SyncService, request: PendingMessage, verification: Boolean, account: JsonObject, label: String) :
            this(1, service, verification, label, account, request)
    constructor(address: String, valid: Boolean, description: String, active: ProgressState, state: ActionState) :
            this(2, active, valid, address, state, description)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Any? = when (kind) {
        0 -> {
            val source = value as TelefonPeer
            val now = System.currentTimeMillis()
            val service = state as SyncService
            val mode = handle as ConnectionType
            val fingerprint = extra as String
            // Blank inputs keep stored values: with fingerprint "" the old fingerprint and
            // verified flag stay, while a non-blank one replaces it and sets verified to the flag
            // passed in.
            val updated = source.copy(
                address = label.ifBlank { source.address },
                lastSeenAt = now,
                online = true,
                fingerprint = fingerprint.ifBlank { source.fingerprint },
                fingerprintVerified = if (fingerprint.isBlank()) source.fingerprintVerified else enabled
            )
            // A supplied fingerprint settles any pending one, so both pending fields are reset.
            if (fingerprint.isNotBlank()) {
                service.pendingFingerprint = ""
                service.pendingFingerprintSince = 0L
            }
            // Saving first means the paired computers are read from the store with the updated peer.
            service.peerStore.save(updated)
            val flow = service.uiState
            val current = flow.value
            val selectedPeers = service.listSelectedPeers()
            // Going online also clears discovered peers and the status message.
            flow.value = current.copy(
                connection = if (mode == ConnectionType.WIFI) {
                    ConnectionState.ONLINE_WIFI
                } else {
                    ConnectionState.ONLINE_BLUETOOTH
                },
                peer = updated,
                pairedComputers = selectedPeers,
                discovered = emptyList(),
                error = ""
            )
            // As in the UI state, every mode other than WIFI is logged as bluetooth.
            service.connectionLog.record("online", if (mode == ConnectionType.WIFI) "wifi" else "bluetooth", false)
            updated
        }
        1 -> {
            val service = state as SyncService
            val callback = extra as PendingMessage
            // Here enabled selects the path: true runs the probe below, false forwards the body to
            // the contact sync.
            val request = enabled
            val address = handle as JsonObject
            val description = label
            val target = value as TelefonPeer
            val previous = service.requestStates[callback]
            // Called again after handling, with the same previous state captured above.
            service.updateRequestState(previous, callback, target, request, address)
            val response = if (request) {
                val contacts = service.contactSync
                val body = address["body"] as JsonObject
                // The lock keeps the probe's reads and writes of stage, groups, tokens and
                // counters from interleaving with other blocks synchronized on the same object.
                synchronized(contacts) {
                    traceRequest(body)
                    var available = false
                    var readerComplete = true
                    var errorType = "None"
                    var reason = "none"
                    try {
                        // Map plus lets the right-hand entries win, so the body's version and
                        // action are overridden; a fresh Any stands where a pending message would
                        // go.
                        val prepared = contacts.handleRequest(
                            JsonObject(
                                body + mapOf(
                                    "version" to JsonPrimitive(17),
                                    "action" to JsonPrimitive("prepare")
                                )
                            ),
                            Any()
                        )
                        // Removing the token prepare issued leaves no usable token behind after a
                        // probe.
                        contacts.tokens.remove(prepared.requireString("token"))
                        available = true
                        contacts.stage = "complete"
                    } catch (e: Exception) {
                        // The caught exception is reported by default; the group branch may
                        // replace it with the failure from applying groups.
                        var failure: Throwable = e
                        readerComplete = false
                        // A failure while reading groups is reported as the group reader's outcome
                        if (contacts.stage == "groups" && contacts.groups.isNotEmpty()) {
                            val groupResult = runCatching {
                                ContactGroupManager(contacts.context.contentResolver).applyGroups(contacts.groups)
                            }
                            readerComplete = groupResult.isSuccess
                            groupResult.exceptionOrNull()?.let { failure = it }
                        }
                        // Only an identifier of up to 64 characters passes: IllegalStateException
                        // is kept, while an anonymous class, whose simple name is empty, becomes
                        // Exception.
                        errorType = failure.javaClass.simpleName
                            .takeIf { Regex("[A-Za-z][A-Za-z0-9]{0,63}").matches(it) } ?: "Exception"
                        // Any other message, or none, is reported as provider_failure.
                        reason = failure.message?.takeIf {
                            it in setOf(
                                "contact_groups_ambiguous_account",
                                "contact_groups_unknown",
                                "contact_groups_unavailable",
                                "contact_groups_incomplete"
                            )
                        } ?: "provider_failure"
                    }
                    // The report is built whether or not the probe succeeded, carrying the stage
                    // reached and the counters as they stand.
                    val builder = V_2(1)
                    putNumber(builder, "version", 18)
                    putString(builder, "request_id", body.requireString("request_id"))
                    putString(builder, "action", "diagnostics")
                    putString(builder, "uid", body.requireString("uid"))
                    putString(builder, "state", if (available) "available" else "failed")
                    putString(builder, "stage", contacts.stage)
                    putString(builder, "error_type", errorType)
                    putString(builder, "reason", reason)
                    putNumber(builder, "raw_count", contacts.rawCount)
                    putNumber(builder, "version_count", contacts.versionCount)
                    putNumber(builder, "account_count", contacts.accountCount)
                    putBoolean(builder, "reader_complete", readerComplete)
                    // Any exception while querying the type counts as false.
                    val mimeSupported = runCatching {
                        contacts.context.contentResolver
                            .getType(ContactsContract.Groups.CONTENT_URI) == "vnd.android.cursor.dir/group"
                    }.getOrDefault(false)
                    putBoolean(builder, "mime_supported", mimeSupported)
                    val report = builder.b()
                    traceResponse(report)
                    report
                }
            } else {
                service.contactSync.handleRequest(address["body"] as JsonObject, callback)
            }
            service.updateRequestState(previous, callback, target, request, address)
            // Both paths end alike: the response is wrapped as device_status.report, then an
            // accepted reply with the stored label follows.
            val status = DefaultSpec.message("device_status.report", response, 60_000L)
            callback.send(status)
            callback.send(DefaultSpec.reply(description, "accepted", "none"))
            Unit
        }
        else -> {
            val scope = value as SemanticsPropertyReceiver
            scope.contentDescription = label
            val progress = state as ProgressState
            // The value is reported on a fixed 0 to 1 range, the same range StateAction clamps to.
            scope.progressBarRangeInfo = ProgressBarRangeInfo(progress.value, 0f..1f, 9)
            if (!enabled) scope.disabled()
            // Delegates to StateAction kind 1, which applies the value only when enabled and
            // returns whether it did.
            scope[SemanticsActions.SetProgress] =
                AccessibilityAction(null, StateAction(enabled, 1, progress) as (Float) -> Boolean)
            // A single custom action, named by the stored description, toggles through
            // ToggleAction.
            scope.customActions = listOf(
                CustomAccessibilityAction(
                    extra as String,
                    ToggleAction(enabled, progress, handle as ActionState) as () -> Boolean
                )
            )
            Unit
        }
    }
}

/** A field of the desktop's request or of the probe's report that must be a string (JsonFields.requireString). */
private fun JsonObject.requireString(name: String): String = JsonFields.requireString(this, name)
