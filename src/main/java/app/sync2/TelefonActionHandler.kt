package app.sync2

import androidx.compose.ui.semantics.AccessibilityAction
import androidx.compose.ui.semantics.CustomAccessibilityAction
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.customActions
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.semantics.progressBarRangeInfo
import app.state.ActionState
import app.state.ProgressState
import app.ui.ToggleAction
import io.gitlab.sylanor.magnolienotes.telefon.TelefonPeer

/**
 * kind records which constructor was used: 0 marks a peer online, 1 handles a contact request, and
 * any other value fills accessibility semantics. label, handle and extra hold different values for
 * each kind.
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
            // A blank address or fingerprint keeps the peer's stored value. The verified flag
            // changes only when a fingerprint is supplied.
            val updated = source.copy(
                address = label.ifBlank { source.address },
                lastSeenAt = now,
                online = true,
                fingerprint = fingerprint.ifBlank { source.fingerprint },
                fingerprintVerified = if (fingerprint.isBlank()) source.fingerprintVerified else enabled
            )
            // The pending fingerprint is cleared only once a non-blank fingerprint has been
            // applied.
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
            service.connectionLog.record("online", if (mode == ConnectionType.WIFI) "wifi" else "bluetooth", false)
            updated
        }
        else -> {
            val scope = value as SemanticsPropertyReceiver
            scope.contentDescription = label
            val progress = state as ProgressState
            // The range is 0..1, with 9 passed as the step count.
            scope.progressBarRangeInfo = ProgressBarRangeInfo(progress.value, 0f..1f, 9)
            if (!enabled) scope.disabled()
            scope[SemanticsActions.SetProgress] =
                AccessibilityAction(null, StateAction(enabled, 1, progress) as (Float) -> Boolean)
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
