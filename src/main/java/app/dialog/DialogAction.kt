package app.dialog

import app.ui.BackupSettingsCallbacks
import io.gitlab.sylanor.magnolienotes.journal.SnapshotManifest

/**
 * The settings dialogs' confirms, by kind: 6 saves the automatic backup's password [value] and, when
 * switching on asked for it ([second] true), switches on, then closes the dialog ([first] null); 7
 * leaves the snapshot's restore question ([first]) for the overwrite question ([second]: the manifest
 * with its reason); 8 restores the snapshot over the data ([first] the text) and closes the question
 * ([second]).
 */
class DialogAction(
    private val kind: Int,
    private val callbacks: BackupSettingsCallbacks,
    private val value: Any?,
    private val first: Any?,
    private val second: Any?,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            6 -> {
                callbacks.beiAutoPasswort(value as String)
                if ((second as G.h0_2).value == true) callbacks.beiAutoAktiv(true)
                (first as G.h0_2).value = null
                second.value = false
            }
            7 -> {
                val manifest = value as SnapshotManifest
                (first as G.h0_2).value = null
                (second as G.h0_2).value = manifest to manifest.reason
            }
            8 -> {
                val manifest = value as SnapshotManifest
                callbacks.beiWiederherstellen(manifest.id, manifest.kind, first as String)
                (second as G.h0_2).value = null
            }
        }
    }
}
