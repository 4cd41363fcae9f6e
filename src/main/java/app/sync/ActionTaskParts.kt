/*
 * Kinds 2, 4, 5, 7-11, 13, 15, 16, 18 and 21 of ActionTask, moved out of it so that its other
 * kinds compile: they need what no file in the build declares: kind 2 (no caller) hands aendereZeiterfassung
 * ActionDispatcher, an (Any?) -> Any?; kinds
 * 4 and 5 the tree's HostLaunchTask and TreeUpdate; kinds 7-9 the phone sync's ConnectionService,
 * PeerConnection and getLongField; kind 10 PeerDialogCallbacks; kind 11 PartnerCallbacks (and an id of
 * Partner and ContactSelection); kind 13 PersonalCustomMirror; kind 15 BackupSettingsCallbacks.onRestoreSnapshot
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
import io.gitlab.sylanor.magnolienotes.telefon.TelefonPeer
import app.contact.CategoryHost
import app.contact.ContactSelection
import app.contact.TimeEntryInputHolder
import app.sync2.ConnectionService
import app.sync2.ConnectionState
import app.sync2.ConnectionType
import app.sync2.DeletionException
import app.sync2.PeerConnection
import app.sync2.TelefonUiState
import app.sync2.getLongField
import app.ui.BackupSettingsCallbacks
import app.ui.EntryTransform
import app.ui.PartnerCallbacks
import app.ui.PeerDialogCallbacks
import io.gitlab.sylanor.magnolienotes.daten.Partner
import io.gitlab.sylanor.magnolienotes.daten.PersonalCustomMirror
import io.gitlab.sylanor.magnolienotes.daten.ZeitFeierabendwecker
import io.gitlab.sylanor.magnolienotes.daten.ZeitWlanAutomatik
import io.gitlab.sylanor.magnolienotes.daten.ZeiterfassungStand
import io.gitlab.sylanor.magnolienotes.journal.SnapshotManifest
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject

// The branches of ActionTask.invoke other than kinds 0, 1, 3, 6, 12, 14, 17, 19, 20, 22-25 and the rest:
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
            7 -> {
                val service = firstArg as ConnectionService
                val address = secondArg as String
                val peer = thirdArg as TelefonPeer
                // Any exception from opening the channel or connecting is caught, so the caller
                // never sees it.
                try {
                    val kanal = service.bluetoothTransport.openChannel(address)
                    service.connect(peer, ConnectionType.BLUETOOTH, kanal, address)
                } catch (e: Exception) {
                    // The error goes into the UI state only while status is reported and the
                    // session is open. A missing exception message becomes an empty string.
                    if (service.reportsStatus && service.session.isOpen()) {
                        val state = service.uiState
                        state.value = state.value.copy(
                            connectionState = ConnectionState.OFFLINE,
                            errorMessage = e.message ?: "")
                    }
                } finally {
                    // This runs after success and failure alike, so connectedDevices is reset
                    // after every attempt.
                    service.connectedDevices.set(false)
                    service.showBluetoothErrorIfNeeded()
                }
            }
            8 -> {
                // Locking on firstArg makes teardowns that share that lock run one after another.
                synchronized(firstArg!!) {
                    val neu = (secondArg as Ref.ObjectRef<PeerConnection?>).element
                    if (neu != null) {
                        val service = thirdArg as ConnectionService
                        val aktiv = service.activeConnection
                        // The active connection is cleared only while it is still neu. If another
                        // connection has replaced it, the loop ends without closing anything. It
                        // repeats only while the slot still holds neu.
                        do {
                            if (aktiv.compareAndSet(neu, null)) {
                                // Only the caller whose compareAndSet succeeded closes the
                                // connection and resets the state.
                                neu.close()
                                synchronized(service) {
                                    if (service.reportsStatus && service.session.isOpen()) {
                                        val state = service.uiState
                                        state.value = state.value.copy(
                                            connectionState = ConnectionState.OFFLINE,
                                            pairingCode = "",
                                            peerName = "",
                                            peerAddress = "")
                                    }
                                    // This is cleared even when status is not reported.
                                    service.handshakeRunning.set(false)
                                }
                                break
                            }
                        } while (aktiv.get() === neu)
                    }
                }
            }
            9 -> {
                val art = firstArg as String
                // Only these two kinds are checked. Every other kind passes unchanged.
                if (art in setOf("capabilities.update", "grants.update")) {
                    val grant = (secondArg as JsonObject)["body"] as JsonObject
                    val Index = getLongField(grant, "revision")
                    val v = (thirdArg as ConnectionService).currentPeer()
                        ?: throw DeletionException("Unbekannte Gegenstelle.", 0)
                    // Monotonie über die Art: nur echter Fortschritt wird akzeptiert.
                    val veraltet = when (art) {
                        "capabilities.update" -> Index <= v.capabilitiesRevision
                        "grants.update" -> Index <= v.grantsRevision
                        else -> false
                    }
                    // A revision must be strictly greater than the stored one. For example, a
                    // stored 5 rejects 5 and accepts 6.
                    if (veraltet) throw DeletionException("Veraltete Revision.", 0)
                }
            }
            10 -> {
                (firstArg as PeerDialogCallbacks).onConnect((secondArg as TelefonUiState).peer)
                (thirdArg as MutableState<Boolean>).value = false
            }
            11 -> (firstArg as PartnerCallbacks).onPartnerAction((secondArg as Partner).id, (thirdArg as ContactSelection).id)
            13 -> (thirdArg as MutableState<Pair<String, Long?>?>).value = (firstArg as String) to (secondArg as PersonalCustomMirror).revision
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
