package app.sync

import app.sync2.DiscoveredDesktop
import app.sync2.SyncService
import app.sync2.pairWith
import app.util.ByteUtils
import io.gitlab.sylanor.magnolienotes.daten.Ablage

/** Pairs with a desktop the phone screen found (pairWith); a failure shows as the screen's error. */
internal class DesktopTask(private val owner: SyncService, private val desktop: DiscoveredDesktop) {
    fun run() {
        runCatching { pairWith(owner, desktop) }
            .onFailure { error -> owner.uiState.value = owner.uiState.value.copy(error = error.message.orEmpty()) }
    }
}

/** The phone screen's background mode switched (DesktopSelectionHandler's other id). */
internal class ToggleTask(private val owner: SyncService, private val enabled: Boolean) {
    fun run() {
        owner.setBackgroundEnabled(enabled)
    }
}

/** The personal sync's run of the chosen notes queued for the current computer, without a session (LaunchIoJob id 0). */
internal class ExportTask(private val owner: SyncService) {
    fun run() {
        runCatching {
            owner.queueRun(ByteUtils.encode(owner.uiState.value, Ablage.hole(owner.context).bestand.value), checkNotNull(owner.currentPeer()), null)
        }.onFailure { error -> owner.uiState.value = owner.uiState.value.copy(error = error.message.orEmpty()) }
    }
}
