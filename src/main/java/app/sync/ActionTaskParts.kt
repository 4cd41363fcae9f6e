/*
 * Kinds 2, 4, 5, 10, 11, 15, 16, 18 and 21 of ActionTask, moved out of it so that its other
 * kinds compile: they need what no file in the build declares: kind 2 (no caller) hands aendereZeiterfassung
 * ActionDispatcher, an (Any?) -> Any?; kinds
 * 4 and 5 the tree's HostLaunchTask and TreeUpdate; kind 10 PeerDialogCallbacks; kind 11 PartnerCallbacks (and an id of
 * Partner and ContactSelection); kind 15 BackupSettingsCallbacks.onRestoreSnapshot
 * and SnapshotManifest.restoreMode; kind 16 TimeEntryInputHolder.entries (here a contact transfer preview);
 * kinds 18 and 21 StateTransform (out) and StateProjection (kind 25 and the rest, kind 26, are back in
 * ActionTask). This file stays out of the build.
 */
package app.sync

import androidx.compose.runtime.MutableState

import io.gitlab.sylanor.magnolienotes.daten.Ablage
import io.gitlab.sylanor.magnolienotes.daten.EditorEntwurf
import io.gitlab.sylanor.magnolienotes.daten.ZeitEntwurf
import io.gitlab.sylanor.magnolienotes.daten.Zeiteintrag
import app.contact.CategoryHost
import app.contact.ContactSelection
import app.contact.TimeEntryInputHolder
import app.sync2.TelefonUiState
import app.ui.BackupSettingsCallbacks
import app.ui.EntryTransform
import app.ui.PartnerCallbacks
import app.ui.PeerDialogCallbacks
import io.gitlab.sylanor.magnolienotes.daten.Partner
import io.gitlab.sylanor.magnolienotes.daten.ZeitFeierabendwecker
import io.gitlab.sylanor.magnolienotes.daten.ZeitWlanAutomatik
import io.gitlab.sylanor.magnolienotes.daten.ZeiterfassungStand
import io.gitlab.sylanor.magnolienotes.journal.SnapshotManifest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// The branches of ActionTask.invoke other than kinds 0, 1, 3, 6-9, 12-14, 17, 19, 20, 22-25 and the rest:
internal fun ActionTask.otherKinds() {
        when (taskIndex) {
            2 -> {
                val action = ActionDispatcher(1, (thirdArg as ZeitEntwurf))
                (firstArg as Ablage).aendereZeiterfassung(action)
                (firstArg).beendeEntwurf((secondArg as EditorEntwurf))
            }
            4 -> (firstArg as CoroutineScope).launch(block = HostLaunchTask(secondArg as CategoryHost, thirdArg as String, null))
            5 -> {
                val host = firstArg as CategoryHost
                val vonKennung = secondArg as String
                val adresse = thirdArg as String
                // A blank address leaves the tree unchanged.
                if (adresse.isNotBlank()) host.ablage.aendereBaum(TreeUpdate(vonKennung, host, adresse, 9))
            }
            10 -> {
                (firstArg as PeerDialogCallbacks).onConnect((secondArg as TelefonUiState).peer)
                (thirdArg as MutableState<Boolean>).value = false
            }
            11 -> (firstArg as PartnerCallbacks).onPartnerAction((secondArg as Partner).id, (thirdArg as ContactSelection).id)
            15 -> {
                (firstArg as BackupSettingsCallbacks).onRestoreSnapshot((secondArg as SnapshotManifest).restoreMode)
                (thirdArg as MutableState<Any?>).value = null
            }
            // getValue throws if an entry id is missing from the map. The result keeps the order
            // of entries.
            16 -> (firstArg as (List<Any?>) -> Unit)((secondArg as TimeEntryInputHolder).entries.map { (thirdArg as MutableState<Map<Any?, Any?>>).value.getValue(it.entry.id) })
            18 -> {
                // A null value applies nothing.
                val neu = firstArg as ZeitFeierabendwecker?
                if (neu == null) return
                (secondArg as (Any?, Any?) -> Unit)(StateTransform(25, thirdArg as ZeitFeierabendwecker?, neu), StateProjection(20))
            }
            21 -> {
                val neu = firstArg as ZeitWlanAutomatik?
                if (neu == null) return
                (secondArg as (Any?, Any?) -> Unit)(EntryTransform(1, thirdArg as ZeitWlanAutomatik?, neu), StateProjection(27))
            }
        }
}
