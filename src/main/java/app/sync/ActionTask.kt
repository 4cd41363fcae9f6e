/*
 * Runs one of many small UI and connection actions as a no-argument callback, picked by taskIndex.
 * The three untyped slots firstArg, secondArg and thirdArg are cast inside invoke to whatever the
 * chosen kind expects, so a wrong type fails with ClassCastException only when the callback runs.
 * The secondary constructors only reorder their arguments into those slots. Most kinds write
 * Compose MutableState values, start activity-result launchers or forward to callbacks. Kinds 7
 * and 8 change ConnectionService connection state, and kind 9 throws DeletionException for a
 * rejected update.
 */
package app.sync

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.MutableState
import app.sync2.ConnectionService
import app.sync2.ConnectionState
import app.sync2.ConnectionType
import app.sync2.DeletionException
import app.sync2.PeerConnection
import app.sync2.getLongField
import app.sync2.requestDiscoverable
import io.gitlab.sylanor.magnolienotes.daten.Ablage
import io.gitlab.sylanor.magnolienotes.daten.EditorEntwurf
import io.gitlab.sylanor.magnolienotes.daten.Notiz
import io.gitlab.sylanor.magnolienotes.daten.PersonalCustomMirror
import io.gitlab.sylanor.magnolienotes.daten.PersonalDeletionProposal
import io.gitlab.sylanor.magnolienotes.daten.ZeitEntwurf
import io.gitlab.sylanor.magnolienotes.daten.Zeiteintrag
import io.gitlab.sylanor.magnolienotes.daten.ZeiterfassungStand
import app.ui.EntryProjection
import app.ui.EntryTransform
import app.ui.applyEditedEntry
import io.gitlab.sylanor.magnolienotes.setToggle
import io.gitlab.sylanor.magnolienotes.telefon.TelefonPeer
import java.time.YearMonth
import java.time.ZoneOffset
import java.time.ZonedDateTime
import kotlin.jvm.internal.Ref
import kotlinx.serialization.json.JsonObject
import io.gitlab.sylanor.magnolienotes.daten.ZeitFeierabendwecker
import io.gitlab.sylanor.magnolienotes.daten.ZeitWlanAutomatik
import io.gitlab.sylanor.magnolienotes.daten.Partner
import io.gitlab.sylanor.magnolienotes.journal.SnapshotManifest
import app.contact.CategoryHost
import app.contact.ContactSelection
import app.contact.TimeEntryInputHolder
import app.sync2.TelefonUiState
import app.ui.BackupSettingsCallbacks
import app.ui.PartnerCallbacks
import app.ui.PeerDialogCallbacks
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ActionTask(
    val firstArg: Any?,
    val secondArg: Any?,
    val thirdArg: Any?,
    val taskIndex: Int
) : () -> Unit {

    /** Kind 1's final flag: true deletes the note, false saves it (the editor's close, SaveCoroutine kind 1). */
    var flag = true

    /**
     * Takes taskIndex first and secondArg before firstArg, and sets flag after the primary
     * constructor; the other constructors leave flag true.
     */
    constructor(taskIndex: Int, secondArg: Any?, firstArg: Any?, thirdArg: Any?, flag: Boolean) :
        this(firstArg, secondArg, thirdArg, taskIndex) {
        this.flag = flag
    }

    /**
     * The three states arrive in the order third, first, second and the kind is fixed at 3, which
     * sets the first two to null and passes the second to setToggle with false.
     */
    constructor(thirdArg: MutableState<*>, firstArg: MutableState<*>, secondArg: MutableState<*>) :
        this(firstArg as Any?, secondArg as Any?, thirdArg as Any?, 3)

    constructor(firstArg: Any?, thirdArg: MutableState<*>, secondArg: MutableState<*>, taskIndex: Int) :
        this(firstArg, secondArg as Any?, thirdArg as Any?, taskIndex)

    override fun invoke() {
        when (taskIndex) {
            // The note id is written before the picker starts, so it is already set when the
            // picker's result arrives; only JPEG, PNG, WebP, GIF and PDF are offered.
            0 -> {
                (thirdArg as MutableState<String?>).value = (firstArg as Notiz).id
                (secondArg as ActivityResultLauncher<Array<String>>).launch(
                    arrayOf("image/jpeg", "image/png", "image/webp", "image/gif", "application/pdf"))
            }
            // The note is deleted first (with the flag false its edited version in the draft is saved
            // instead), then the draft is ended.
            1 -> {
                // With flag false the draft's note is saved only when it exists and has the
                // clicked note's id, stamped with the current time in modifiedMs; otherwise
                // nothing is saved, yet beendeEntwurf still runs.
                if (flag) (secondArg as Ablage).loescheNotiz((firstArg as Notiz).id)
                else (thirdArg as EditorEntwurf).notiz?.takeIf { it.id == (firstArg as Notiz).id }?.let { (secondArg as Ablage).setzeNotiz(it.copy(modifiedMs = System.currentTimeMillis())) }
                (secondArg as Ablage).beendeEntwurf(thirdArg as EditorEntwurf)
            }
            3 -> {
                (thirdArg as MutableState<Any?>).value = null
                (firstArg as MutableState<Any?>).value = null
                setToggle(secondArg as MutableState<Boolean>, false)
            }
            // From API S the two Bluetooth permissions must be granted at run time; if either is
            // missing, both are requested and this call does not ask for discoverability. Below S
            // the request goes straight out.
            6 -> {
                var berechtigungOk = true
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    val benoetigteBt = listOf("android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_ADVERTISE")
                    if (benoetigteBt.isNotEmpty()) {
                        if (!benoetigteBt.all { p -> (firstArg as Context).checkSelfPermission(p) == PackageManager.PERMISSION_GRANTED }) {
                            berechtigungOk = false
                            (secondArg as ActivityResultLauncher<Array<String>>).launch(
                                arrayOf("android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_ADVERTISE"))
                        }
                    }
                }
                if (berechtigungOk) requestDiscoverable(thirdArg as ActivityResultLauncher<Intent>, firstArg as Context)
            }
            12 -> {
                (thirdArg as MutableState<Boolean>).value = false
                (secondArg as MutableState<PersonalDeletionProposal?>).value = firstArg as PersonalDeletionProposal?
            }
            // Exceptions from the check are caught. Any result but true, whether false, null or a
            // throw, shows a long toast, with one message resource for a throw and another for a
            // non-true return; thirdArg runs afterwards in every case.
            14 -> {
                val pruefung = firstArg as () -> Any?
                val ergebnis = runCatching { pruefung() }
                if (ergebnis.getOrNull() != true) Toast.makeText(secondArg as Context, if (ergebnis.isFailure) 2131427950 else 2131427951, Toast.LENGTH_LONG).show()
                (thirdArg as () -> Unit)()
            }
            17 -> {
                (thirdArg as MutableState<Boolean>).value = false
                (firstArg as (String) -> Unit)((secondArg as TelefonPeer).id)
            }
            // toList copies the ArrayList, so later changes to it do not reach the stored pair.
            19 -> (secondArg as MutableState<Pair<String, List<Any?>>?>).value = (thirdArg as MutableState<String>).value to (firstArg as ArrayList<Any?>).toList()
            20 -> {
                (thirdArg as MutableState<String>).value = (firstArg as YearMonth).toString()
                (secondArg as MutableState<Boolean>).value = false
            }
            // The zone is dropped and the local wall-clock time is read at the given offset, then
            // the seconds are divided down to whole minutes. For example, 3,600,059 seconds gives
            // 60,000, and the leftover 59 seconds are cut off.
            22 -> (firstArg as (Long?) -> Unit)((secondArg as ZonedDateTime).toLocalDateTime().toEpochSecond((thirdArg as ZoneOffset)) / 60)
            // Opens a Bluetooth channel and connects the peer. Any Exception is shown as OFFLINE
            // with its message (empty if none), but only while the service reports status and its
            // session is open. The finally block resets connectedDevices and calls
            // showBluetoothErrorIfNeeded, after success as well.
            7 -> {
                val service = firstArg as ConnectionService
                val address = secondArg as String
                val peer = thirdArg as TelefonPeer
                try {
                    val kanal = service.bluetoothTransport.openChannel(address)
                    service.connect(peer, ConnectionType.BLUETOOTH, kanal, address)
                } catch (e: Exception) {
                    if (service.reportsStatus && service.session.isOpen()) {
                        val state = service.uiState
                        state.value = state.value.copy(
                            connection = ConnectionState.OFFLINE,
                            error = e.message ?: "")
                    }
                } finally {
                    service.connectedDevices.set(false)
                    service.showBluetoothErrorIfNeeded()
                }
            }
            // Closes the connection held in the Ref only while it is still the service's active
            // one.
            8 -> {
                synchronized(firstArg!!) {
                    val neu = (secondArg as Ref.ObjectRef<PeerConnection?>).element
                    if (neu != null) {
                        val service = thirdArg as ConnectionService
                        val aktiv = service.activeConnection
                        // compareAndSet clears the slot only while it still holds this connection,
                        // and the loop repeats only while the slot still holds it. If another
                        // connection has replaced it, the loop ends and nothing is closed. Only a
                        // successful swap closes the connection, resets the pairing fields in
                        // uiState and clears handshakeRunning, under the service lock taken inside
                        // firstArg's lock.
                        do {
                            if (aktiv.compareAndSet(neu, null)) {
                                neu.close()
                                synchronized(service) {
                                    if (service.reportsStatus && service.session.isOpen()) {
                                        val state = service.uiState
                                        state.value = state.value.copy(
                                            connection = ConnectionState.OFFLINE,
                                            pairingCode = "",
                                            pairingName = "",
                                            targetAddress = "")
                                    }
                                    service.handshakeRunning.set(false)
                                }
                                break
                            }
                        } while (aktiv.value === neu)
                    }
                }
            }
            // Only capabilities.update and grants.update are checked, and any other message kind
            // passes untouched; the check reads the stored revisions but stores none.
            9 -> {
                val art = firstArg as String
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
                    // A revision must be strictly greater than the stored one. With 5 stored, 5 is
                    // rejected as stale and 6 passes; a missing current peer is rejected earlier
                    // the same way.
                    if (veraltet) throw DeletionException("Veraltete Revision.", 0)
                }
            }
            13 -> (thirdArg as MutableState<Pair<String, Long?>?>).value = (firstArg as String) to (secondArg as PersonalCustomMirror).revision
            // The draft is read when the action runs, not when it is built. If zuZeiteintrag
            // throws or yields null, the error flag is set and the save callback is skipped.
            23 -> {
                val entwurf = (firstArg as () -> ZeitEntwurf).invoke()
                val eintrag = runCatching { ZeitEntwurf.zuZeiteintrag(entwurf) }.getOrNull()
                if (eintrag == null) (thirdArg as MutableState<Boolean>).value = true else (secondArg as (ZeitEntwurf, Zeiteintrag) -> Unit)(entwurf, eintrag)
            }
            // The dialog flag is cleared before the supplier runs, so it stays cleared even if the
            // supplier throws.
            24 -> {
                (thirdArg as MutableState<Boolean>).value = false
                (firstArg as (Any?) -> Unit)((secondArg as () -> Any?)())
            }
            25 -> (firstArg as (Any?, Any?) -> Unit)(EntryTransform(0, secondArg as Zeiteintrag, thirdArg as Set<*>), EntryProjection(4))
            2 -> {
                val action = ActionDispatcher(1, (thirdArg as ZeitEntwurf))
                (firstArg as Ablage).aendereZeiterfassung { action(it) as ZeiterfassungStand }
                (firstArg).beendeEntwurf((secondArg as EditorEntwurf))
            }
            // Launches HostLaunchTask in the given scope and returns at once; the Job is not kept.
            4 -> (firstArg as CoroutineScope).launch(block = HostLaunchTask(secondArg as CategoryHost, thirdArg as String, null))
            5 -> {
                val host = firstArg as CategoryHost
                val vonKennung = secondArg as String
                val adresse = thirdArg as String
                // A blank address, whether empty or only whitespace, changes nothing.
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
            // Keeps the entries' order; getValue throws NoSuchElementException if any entry id is
            // missing from the map.
            16 -> (firstArg as (List<Any?>) -> Unit)((secondArg as TimeEntryInputHolder).entries.map { (thirdArg as MutableState<Map<Any?, Any?>>).value.getValue(it.entry.id) })
            // A null new value returns without calling secondArg; kind 21 does the same.
            18 -> {
                val neu = firstArg as ZeitFeierabendwecker?
                if (neu == null) return
                (secondArg as (Any?, Any?) -> Unit)(StateTransform(25, thirdArg as ZeitFeierabendwecker?, neu), StateProjection(20))
            }
            21 -> {
                val neu = firstArg as ZeitWlanAutomatik?
                if (neu == null) return
                (secondArg as (Any?, Any?) -> Unit)(EntryTransform(1, thirdArg as ZeitWlanAutomatik?, neu), StateProjection(27))
            }
            else -> applyEditedEntry(secondArg as ZeiterfassungStand, thirdArg as MutableState<Any?>, firstArg as Zeiteintrag)
        }
    }
}
