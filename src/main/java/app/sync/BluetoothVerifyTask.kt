package app.sync

import app.ui.BackupSettingsCallbacks
import io.gitlab.sylanor.magnolienotes.journal.SnapshotManifest

/**
 * A click action chosen by kind. Kind 25 (TimeEntryContent's last kind) hands the time entry and the set to the
 * callback; kind 15 (TrashScreenLambda kind 6, a journal snapshot's delete confirm) deletes the snapshot [first]
 * through the settings' callbacks and closes the dialog ([second], its state); kind 14 (TrashScreenLambda kind 3)
 * runs its two actions, kind 10 (TrashScreenLambda kind 1) hands the phone sync's state to the callbacks'
 * confirm and clears [second] - both guesses, as nothing builds them. No caller in the build builds another kind
 * (ActionDispatcher2's 7, TimeEntryContentParts' 16 and 24).
 */
class BluetoothVerifyTask(val callback: Any?, val first: Any?, val second: Any?, val kind: Int) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (kind) {
            15 -> {
                (callback as BackupSettingsCallbacks).beiLoeschen((first as SnapshotManifest).id)
                (second as G.h0_2).value = null
            }
            14 -> {
                (callback as () -> Unit)()
                (second as () -> Unit)()
            }
            10 -> {
                (second as G.h0_2).value = null
                (callback as app.ui.ExportSettings).onConfirm(first)
            }
            else -> (callback as (Any?, Any?) -> Unit)(first, second)
        }
    }
}
