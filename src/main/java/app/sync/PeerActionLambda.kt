/*
 * Runs one of many unrelated UI and sync actions, chosen by branch, each reading its inputs from
 * the four untyped slots stateA to stateD and from the invoke argument. Each branch casts the
 * slots and the argument to the types it needs, so a slot filled for a different branch throws
 * ClassCastException at call time, not at construction. The secondary constructors fix the branch
 * and place named arguments into slots, often in an order other than their parameter order. Most
 * branches return Unit, but 3 returns an updated Baumzustand, 10 a ReceiverDisposable, 7 whatever
 * sendPending returns and 8 false.
 */
package app.sync

import android.content.Context
import android.content.IntentFilter
import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.lifecycle.LifecycleOwner
import app.permission.PermissionRequester
import app.contact.ContactSelection
import app.deletion.ListDisplay
import app.hashing.InputEvaluator
import app.input.ScanReading
import app.state.ValueState
import app.sync2.CallPermissionChecker
import app.sync2.ConnectionType
import app.sync2.PendingMessage
import app.sync2.PersonalSyncUtils
import app.sync2.SessionState
import app.sync2.SyncService
import app.ui.ListViewPreferences
import app.ui.LocationVerdict
import app.ui.ReceiverDisposable
import app.ui.ResumeObserver
import app.ui.UpdateReceiver
import app.util.registerReceiverCompat
import app.hashing.AppHelpers
import app.sync2.JsonEncoder as JsonWriter
import io.gitlab.sylanor.magnolienotes.daten.Baumzustand
import io.gitlab.sylanor.magnolienotes.daten.Eingangsstueck
import kotlinx.serialization.json.JsonObject
import errors.ErrorFormatter
import io.gitlab.sylanor.magnolienotes.daten.Ablage
import io.gitlab.sylanor.magnolienotes.daten.Anhang
import io.gitlab.sylanor.magnolienotes.daten.EditorEntwurf
import io.gitlab.sylanor.magnolienotes.daten.ZeitEntwurf
import io.gitlab.sylanor.magnolienotes.daten.Zeiteintrag
import io.gitlab.sylanor.magnolienotes.showToast
import io.gitlab.sylanor.magnolienotes.telefon.TelefonPeer
import kotlin.jvm.internal.Ref
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Callback shared by several actions; [branch] selects the action and the state slots
 * hold the values captured for it.
 */
class PeerActionLambda(
    val branch: Int,
    val stateA: Any?,
    val stateB: Any?,
    val stateC: Any?,
    val stateD: Any?,
) : (Any?) -> Any? {

    /**
     * Branch 8 takes stateC as its first parameter, while the others keep their slot names.
     */
    constructor(stateC: ValueState, stateA: ValueState, stateB: ValueState, stateD: ValueState) : this(8, stateA, stateB, stateC, stateD)

    /**
     * Branch 2: dialogState goes into stateB and displayState into stateC, the reverse of their
     * parameter order, and context goes into stateD.
     */
    constructor(preferences: ListViewPreferences, displayState: ValueState, dialogState: ValueState, context: Context) : this(2, preferences, dialogState, displayState, context)

    /**
     * Branch 11: launcher goes into stateA, enabledState into stateB, requestingState into stateC
     * and context into stateD.
     */
    constructor(context: Context, requestingState: ValueState, launcher: PermissionRequester, enabledState: ValueState) : this(11, launcher, enabledState, requestingState, context)

    /**
     * Branch 10: owner is stored in stateA and context in stateD, and stateB and stateC keep their
     * slots.
     */
    constructor(context: Context, owner: LifecycleOwner, stateC: ValueState, stateB: ValueState) : this(
        10,
        owner,
        stateB,
        stateC,
        context,
    )

    /**
     * The branch number comes last here, and stateD is given before stateC.
     */
    constructor(stateA: Any?, stateB: Any?, stateD: Any?, stateC: ValueState, branch: Int) : this(branch, stateA, stateB, stateC, stateD)

    /**
     * Branch 1: launcher goes into stateA, scope into stateB, state into stateC and context into
     * stateD.
     */
    constructor(scope: CoroutineScope, context: Context, launcher: PermissionRequester, state: ValueState) : this(1, launcher, scope, state, context)

    override fun invoke(p: Any?): Any? {
        when (branch) {
            0 -> {
                val uri = p as Uri?
                val notiz = ((((stateA as Ablage).entwurf.value) as EditorEntwurf).notiz)
                val selectedId = stateC as ValueState
                // The attachment is matched by the id held in stateC, so a null or stale id also
                // yields null.
                val anhang: Anhang? = notiz?.anhaenge?.firstOrNull { it.id == selectedId.value as String? }
                // The selected id is cleared before the null checks, so it is reset even when the
                // uri is null or no attachment matched.
                selectedId.value = null
                // The job is launched only when both the uri and the attachment are present.
                if (uri != null && anhang != null) {
                    val context = stateD as Context
                    val job = AttachmentOpenJob(
                        context,
                        uri,
                        anhang,
                    )
                    (stateB as CoroutineScope).launch {
                        // The job runs in the scope from stateB, so invoke returns Unit before the
                        // open work finishes.
                        job.execute()
                    }
                }
                return Unit
            }

            1 -> {
                val anhang = p as Anhang
                val context = stateD as Context
                val launcher = stateA as PermissionRequester
                val state = stateC as ValueState
                // The state is cast unchecked to MutableState<String?>, so it must really hold a
                // nullable String for the export job.
                val job = AttachmentExportLambda(context, anhang, launcher, state as MutableState<String?>)
                (stateB as CoroutineScope).launch {
                    // The export runs in the scope from stateB, and this branch returns as soon as
                    // it is launched.
                    job.invoke()
                }
                return Unit
            }

            2 -> {
                val preferences = stateA as ListViewPreferences
                val displayState = stateC as ValueState
                val dialogState = stateB as ValueState
                val display = p as ListDisplay
                // All three steps share one runCatching. If save throws, the display and dialog
                // states stay as they were and the error is shown as a toast instead.
                val result = runCatching {
                    preferences.save(display)
                    displayState.value = display
                    dialogState.value = null
                    Unit
                }
                val error = result.exceptionOrNull()
                if (error != null) {
                    val context = stateD as Context
                    // The toast text comes from ErrorFormatter, which is given this branch's
                    // context.
                    context.showToast(ErrorFormatter.describe(context, error))
                }
                return Unit
            }

            3 -> {
                val baumzustand = p as Baumzustand
                val eingang = baumzustand.eingang
                // A new id is made on every call, so the same message received twice yields two
                // inbox entries.
                val id = AppHelpers.newId("toString(...)")
                // The JSON object in stateD is stored on the entry as an encoded string, not as a
                // tree.
                val json =
                    JsonWriter.json.encodeToString(
                        JsonObject.serializer(),
                        stateD as JsonObject,
                    )
                val currentTimeMillis = System.currentTimeMillis()
                val content = stateC as String
                val title = stateA as String
                val sender = stateB as String
                // Returns a modified copy and leaves the given Baumzustand unchanged, so the
                // caller must keep the returned value. The inbox is capped by takeLast(500): with
                // 500 entries, appending one drops the oldest and keeps 500.
                return baumzustand.copy(
                    eingang =
                        eingang
                            .plus(
                                Eingangsstueck(
                                    id,
                                    title,
                                    sender,
                                    content,
                                    json,
                                    currentTimeMillis,
                                    "",
                                ),
                            ).takeLast(500),
                )
            }
            9 -> {
                // p is the new checked state for the whole group of field keys held in stateD.
                val booleanValue = p as Boolean
                val selections = stateC as ValueState
                // stateC holds a map from key to ContactSelection, and the entry under the stateA
                // key is replaced below.
                val value = selections.value as Map<String, Any?>
                val selection = stateB as ContactSelection
                // fernfelder is the set of field keys currently chosen for this selection.
                val selectedKeys = selection.fernfelder
                val keys = stateD as Set<String>
                val updated =
                    ContactSelection.copyWith(
                        selection,
                        if (booleanValue) {
                            // Checking adds all the group's keys. For example, {a} plus {b, c}
                            // gives {a, b, c}.
                            selectedKeys.plus(keys)
                        } else {
                            // Unchecking removes all the group's keys. For example, {a, b, c}
                            // minus {b, c} gives {a}.
                            selectedKeys.minus(keys)
                        },
                        if (!selection.geburtsnameBehalten ||
                            (!booleanValue &&
                                keys.contains("nachname"))
                        ) {
                            // geburtsnameBehalten becomes false if it was already false, or if a
                            // group containing nachname is unchecked. Checking never sets it back
                            // to true.
                            false
                        } else {
                            true
                        },
                        false,
                        39,
                    )
                // A new map is built with plus, so the state receives a new instance and only the
                // entry under the stateA key changes.
                selections.value =
                    value +
                    Pair(
                        stateA as String,
                        updated,
                    )
                // This branch only updates state and returns Unit.
                return Unit
            }

            11 -> {
                val enabled = p as Boolean
                // Disabling sets the enabled state at once, with no permission check.
                if (enabled) {
                    val context = stateD as Context
                    // 0 is PackageManager.PERMISSION_GRANTED, so this path runs only when fine
                    // location has not been granted.
                    if (context.checkSelfPermission(
                            "android.permission.ACCESS_FINE_LOCATION",
                        ) != 0
                    ) {
                        // Only the requesting flag is set before the request is launched. The
                        // enabled state is left unchanged on this path.
                        val requesting = true
                        (stateC as ValueState).value = requesting
                        val permissions =
                            arrayOf(
                                "android.permission.ACCESS_FINE_LOCATION",
                                "android.permission.ACCESS_COARSE_LOCATION",
                            )
                        (stateA as PermissionRequester).launch(permissions)
                    } else {
                        (stateB as ValueState).value = enabled
                    }
                } else {
                    (stateB as ValueState).value = enabled
                }
                return Unit
            }

            10 -> {
                val context = stateD as Context
                // The receiver is given the stateC and stateB states, the same pair the resume
                // observer gets below.
                val receiver = UpdateReceiver(context, stateC as ValueState, stateB as ValueState)
                // One filter covers Wi-Fi scan results, Wi-Fi state changes and location mode
                // changes.
                val filter = IntentFilter("android.net.wifi.SCAN_RESULTS")
                filter.addAction("android.net.wifi.WIFI_STATE_CHANGED")
                filter.addAction("android.location.MODE_CHANGED")
                // The receiver is registered through registerReceiverCompat before the lifecycle
                // observer is added.
                context.registerReceiverCompat(receiver, filter)
                val observer =
                    ResumeObserver(
                        context,
                        stateC as ValueState,
                        stateB as ValueState,
                    )
                val owner = stateA as LifecycleOwner
                // The observer is attached to the owner's lifecycle, so it keeps receiving events
                // until it is removed.
                owner.lifecycle.addObserver(
                    observer,
                )
                // Returns the context, receiver, owner and observer together, so the branch's
                // result holds everything the two registrations involved.
                return ReceiverDisposable(context, receiver, owner, observer)
            }

            4 -> {
                val peer = p as TelefonPeer
                // stateA is a shared mutable box, so every write to element below is seen by any
                // other code holding the same Ref.
                val current = stateA as Ref.ObjectRef<TelefonPeer>
                current.element = peer
                // Only a peer whose status is exactly paired_unverified is promoted, and any other
                // status goes straight to the refresh below.
                val areEqual =
                    peer.status == "paired_unverified"
                val service = stateB as SyncService
                if (areEqual) {
                    // The peer is copied with status paired, and the remaining arguments are
                    // passed through to copyWith as given.
                    val paired =
                        TelefonPeer.copyWith(
                            current.element,
                            "paired",
                            0L,
                            0L,
                            0L,
                            0L,
                            false,
                            false,
                            null,
                            false,
                            0,
                            false,
                            false,
                            false,
                            false,
                            null,
                            false,
                            false,
                            false,
                            false,
                            false,
                            false,
                            false,
                            false,
                            false,
                            false,
                            false,
                            false,
                            null,
                            false,
                            false,
                            null,
                            false,
                            false,
                            null,
                            0L,
                            null,
                            false,
                            "",
                            false,
                            false,
                            null,
                            null,
                            null,
                            null,
                            null,
                            false,
                            -9,
                            522751,
                        )
                    current.element = paired
                    // The paired peer is saved before refreshPeers runs, so the refresh reads the
                    // stored pairing.
                    service.store.savePeer(paired)
                    service.refreshPeers()
                    val bluetooth = ConnectionType.BLUETOOTH
                    // The bluetooth_enabled preference is switched on only when the connection
                    // type in stateC is BLUETOOTH and the paired peer allows Bluetooth. commit
                    // writes it synchronously.
                    if (((stateC as ConnectionType) == bluetooth) &&
                        current.element.bluetoothAllowed
                    ) {
                        service.store.prefs
                            .edit()
                            .putBoolean("bluetooth_enabled", true)
                            .commit()
                    }
                }
                // The refreshed peer replaces the boxed one, and every later step uses its id and
                // flags.
                val refreshed = service.refreshPeer(current.element)
                current.element = refreshed
                // The settings topic is cleared for this peer before a new settings message is
                // queued on it.
                service.database.clearTopic(refreshed.id, "personal_sync.settings")
                val peerId = current.element.id
                // LinkedHashMap keeps insertion order, so format comes before own_device in the
                // encoded object.
                val map = LinkedHashMap<String, JsonElement>()
                val format = JsonPrimitive(1)
                map.put("format", format)
                // own_device is true only when the peer is marked as an own device and the store
                // reports own-device sync as enabled.
                val ownDevice = JsonPrimitive((current.element.ownDevice) && service.store.isOwnDeviceEnabled())
                map.put("own_device", ownDevice)
                val settings = JsonObject(map)
                // 86_400_000L is 24 hours in milliseconds, passed as the fourth argument to
                // enqueue.
                service.database.enqueue(
                    peerId,
                    "personal_sync.settings",
                    settings,
                    86_400_000L,
                )
                // The peer returned by flushOutgoing is written back into the shared box for later
                // readers.
                current.element =
                    service.flushOutgoing(
                        current.element,
                        true,
                        stateD as SessionState,
                    )
                return Unit
            }

            5 -> {
                val service = stateA as SyncService
                val message = stateB as JsonObject
                val collected = stateC as ArrayList<Any?>
                val pending = stateD as PendingMessage
                val peer = p as TelefonPeer
                // Builds a callable reference to List.add bound to collected, through which
                // handleMessage can append items to collected.
                val addReference = ListAddReference(1, collected, List::class.java, "add", "add(Ljava/lang/Object;)Z", 8, 1)
                // The session is looked up by the pending message and may be null, which
                // handleMessage receives as is.
                val session = service.sessions.get(pending) as SessionState?
                synchronized(service) {
                    service.handleMessage(
                        peer,
                        message,
                        addReference,
                        session,
                        null,
                    )
                }
                return Unit
            }

            6 -> {
                val peer = p as TelefonPeer
                val receipt = stateA as JsonObject
                // Missing status or error values are read through stringValue, and both feed every
                // check below.
                val status = PersonalSyncUtils.stringValue(receipt, "status")
                val error = PersonalSyncUtils.stringValue(receipt, "error")
                val service = stateB as SyncService
                val database = service.database
                val peerId = peer.id
                val messageId = stateC as String
                // A sent message is looked up first, so receipts for a tracked run can be handled
                // before the session bookkeeping.
                val sent = database.findSentMessage(peerId, messageId, true)
                if (sent != null) {
                    val runIdElement =
                        (sent.getValue("body") as JsonObject)
                            .get("run_id")
                    // run_id counts only when it is a JSON primitive. getValue throws if the body
                    // key is absent.
                    val primitive = if (runIdElement is JsonPrimitive) runIdElement else null
                    var runId: String? = null
                    if (primitive != null) {
                        runId = primitive.content
                    }
                    // Run handling applies only when the message belongs to the peer's current
                    // run.
                    if (runId != null &&
                        database.isCurrentRun(peerId, runId)
                    ) {
                        // When handleRunReceipt reports true, the branch ends with no session
                        // update and no delivery mark.
                        if (database.handleRunReceipt(peerId, messageId, status, error)) {
                            return Unit
                        }
                        // A temporary rejection within the current run also ends here and leaves
                        // the delivery unmarked.
                        if (status == "rejected" &&
                            error == "temporary_failure"
                        ) {
                            return Unit
                        }
                    }
                }
                val session = stateD as SessionState
                val pendingIds = session.pendingIds
                // pendingIds maps message ids to an index, and only ids listed there affect the
                // session.
                val index = pendingIds[messageId]
                if (index != null) {
                    // A temporary rejection keeps the id pending, so a later receipt for it can
                    // still settle it.
                    if (status == "rejected" &&
                        error == "temporary_failure"
                    ) {
                        return Unit
                    }
                    pendingIds.remove(messageId)
                    if (setOf(
                            "accepted",
                            "duplicate",
                        ).contains(status)
                    ) {
                        // accepted and duplicate both count as confirmed. Any other status marks
                        // the whole session as failed.
                        session.confirmed.add(index)
                    } else {
                        session.failed = true
                    }
                }
                // Every receipt reaching this point is marked and published, even one whose id is
                // not in the session.
                service.publish(
                    database.markDelivery(
                        peerId,
                        messageId,
                        status,
                        error,
                    ),
                )
                return Unit
            }

            7 -> {
                val peer = p as TelefonPeer
                val pending = stateB as PendingMessage
                val message = stateD as JsonObject
                // The result of sendPending is returned as this invoke's result, with null as the
                // last argument.
                return SyncService.sendPending(
                    stateA as SyncService,
                    pending,
                    stateC as CallPermissionChecker,
                    message,
                    peer,
                    null,
                )
            }

            8 -> {
                val event = p as ScanReading
                val verdict =
                    InputEvaluator.evaluate(
                        stateC as ValueState,
                        stateA as ValueState,
                        stateB as ValueState,
                        event,
                    )
                // KEINE means no callback is made. Otherwise the function stored in stateD's value
                // receives the verdict.
                if (verdict != LocationVerdict.KEINE) {
                    ((
                        stateD as ValueState
                    ).value as (LocationVerdict) -> Any?).invoke(
                        verdict,
                    )
                }
                // Returns false on every call, whatever the verdict was.
                return false
            }

            // The rest (12): the time editor's typed duration. The pause is kept as it stands: the computed one becomes its
            // text unless it was typed; it stays typed, or becomes so while the entry's break runs.
            else -> {
                val numberState = stateC as ValueState
                val text = p as String
                // stateA supplies the current draft at call time, not a copy captured at
                // construction.
                val entwurf = (stateA as () -> ZeitEntwurf)()
                // Any exception from computePause becomes null, which keeps the existing pause
                // text.
                val result =
                    runCatching {
                        entwurf.computePause(
                            (
                                numberState.value as Number
                            ).toLong(),
                        )
                    }
                val computed = result.getOrNull()
                // Example: with pauseManual false and computePause returning 30, pauseText becomes
                // "30". With pauseManual true, it stays as typed.
                val updated =
                    entwurf.copy(
                        pauseText = if (entwurf.pauseManual ||
                            computed == null
                        ) {
                            entwurf.pauseText
                        } else {
                            computed.toString()
                        },
                        pauseManual = entwurf.pauseManual ||
                            (
                                stateD as Zeiteintrag
                            ).activeSinceMs !=
                            null,
                        durationText = text,
                    )
                (stateB as (ZeitEntwurf) -> Unit).invoke(updated)
                // The updated draft is delivered through the stateB callback, and the branch
                // itself returns Unit.
                return Unit
            }
        }
        return Unit
    }
}
