package app.sync

import android.content.Context
import android.content.IntentFilter
import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.lifecycle.LifecycleOwner
import app.permission.PermissionRequester
import app.contact.ContactSelection
import app.deletion.ListDisplay
import app.state.ValueState
import app.ui.ListViewPreferences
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
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Callback shared by several actions; [branch] selects the action and the state slots
 * hold the values captured for it. Kinds 0-3, 9-11 and the rest (12) are here; the others wait in
 * PeerActionLambdaParts.kt (out of the build).
 */
class PeerActionLambda(
    val branch: Int,
    val stateA: Any?,
    val stateB: Any?,
    val stateC: Any?,
    val stateD: Any?,
) : (Any?) -> Any? {

    /**
     * Branch 8. The first argument goes into stateC, not stateA, so the argument order differs
     * from the slot order.
     */
    constructor(stateC: ValueState, stateA: ValueState, stateB: ValueState, stateD: ValueState) : this(8, stateA, stateB, stateC, stateD)

    /**
     * Branch 2. displayState fills stateC and dialogState fills stateB, the reverse of their
     * argument order.
     */
    constructor(preferences: ListViewPreferences, displayState: ValueState, dialogState: ValueState, context: Context) : this(2, preferences, dialogState, displayState, context)

    /**
     * Branch 11. The slots are launcher in A, enabledState in B, requestingState in C and context
     * in D.
     */
    constructor(context: Context, requestingState: ValueState, launcher: PermissionRequester, enabledState: ValueState) : this(11, launcher, enabledState, requestingState, context)

    /**
     * Branch 10. The lifecycle owner fills stateA and the context fills stateD.
     */
    constructor(context: Context, owner: LifecycleOwner, stateC: ValueState, stateB: ValueState) : this(
        10,
        owner,
        stateB,
        stateC,
        context,
    )

    /**
     * General form with the branch passed last; note that the third argument lands in stateD.
     */
    constructor(stateA: Any?, stateB: Any?, stateD: Any?, stateC: ValueState, branch: Int) : this(branch, stateA, stateB, stateC, stateD)

    /**
     * Branch 1. The slots are launcher in A, scope in B, state in C and context in D.
     */
    constructor(scope: CoroutineScope, context: Context, launcher: PermissionRequester, state: ValueState) : this(1, launcher, scope, state, context)

    override fun invoke(p: Any?): Any? {
        when (branch) {
            0 -> {
                val uri = p as Uri?
                val notiz = ((((stateA as Ablage).entwurf.value) as EditorEntwurf).notiz)
                val selectedId = stateC as ValueState
                // Finds the attachment by the id held in stateC. It is null when there is no note
                // or no attachment has that id.
                val anhang: Anhang? = notiz?.anhaenge?.firstOrNull { it.id == selectedId.value as String? }
                // The selected id is cleared before the checks, so a null uri or a missing
                // attachment still resets the selection.
                selectedId.value = null
                if (uri != null && anhang != null) {
                    val context = stateD as Context
                    val job = AttachmentOpenJob(
                        context,
                        uri,
                        anhang,
                    )
                    (stateB as CoroutineScope).launch {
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
                val job = AttachmentExportLambda(context, anhang, launcher, state as MutableState<String?>)
                (stateB as CoroutineScope).launch {
                    job.invoke()
                }
                return Unit
            }

            2 -> {
                val preferences = stateA as ListViewPreferences
                val displayState = stateC as ValueState
                val dialogState = stateB as ValueState
                val display = p as ListDisplay
                // Saving, updating the display and closing the dialog share one runCatching. If
                // save throws, the display is not updated, the dialog stays open and the error is
                // shown as a toast.
                val result = runCatching {
                    preferences.save(display)
                    displayState.value = display
                    dialogState.value = null
                    Unit
                }
                val error = result.exceptionOrNull()
                if (error != null) {
                    val context = stateD as Context
                    context.showToast(ErrorFormatter.describe(context, error))
                }
                return Unit
            }

            3 -> {
                val baumzustand = p as Baumzustand
                val eingang = baumzustand.eingang
                val id = AppHelpers.newId("toString(...)")
                val json =
                    JsonWriter.json.encodeToString(
                        JsonObject.serializer(),
                        stateD as JsonObject,
                    )
                val currentTimeMillis = System.currentTimeMillis()
                val content = stateC as String
                val title = stateA as String
                val sender = stateB as String
                // Appends the new entry and then keeps only the newest 500. For example, 500
                // entries plus one gives 501, and the oldest is dropped from the front.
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
                val booleanValue = p as Boolean
                val selections = stateC as ValueState
                val value = selections.value as Map<String, Any?>
                val selection = stateB as ContactSelection
                val selectedKeys = selection.fernfelder
                val keys = stateD as Set<String>
                val updated =
                    ContactSelection.copyWith(
                        selection,
                        if (booleanValue) {
                            // Selecting adds all of keys and deselecting removes them; keys
                            // missing from the set are ignored by minus.
                            selectedKeys.plus(keys)
                        } else {
                            selectedKeys.minus(keys)
                        },
                        if (!selection.geburtsnameBehalten ||
                            (!booleanValue &&
                                keys.contains("nachname"))
                        ) {
                            false
                        } else {
                            true
                        },
                        false,
                        39,
                    )
                // Replaces only the entry under the stateA key; other entries in the map are kept.
                selections.value =
                    value +
                    Pair(
                        stateA as String,
                        updated,
                    )
                return Unit
            }

            11 -> {
                val enabled = p as Boolean
                if (enabled) {
                    val context = stateD as Context
                    // 0 is PackageManager.PERMISSION_GRANTED. Without fine location, the enabled
                    // state stays unchanged and a request for fine and coarse location starts
                    // instead.
                    if (context.checkSelfPermission(
                            "android.permission.ACCESS_FINE_LOCATION",
                        ) != 0
                    ) {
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
                val receiver = UpdateReceiver(context, stateC as ValueState, stateB as ValueState)
                // The receiver listens for Wi-Fi scan results, Wi-Fi state changes and location
                // mode changes.
                val filter = IntentFilter("android.net.wifi.SCAN_RESULTS")
                filter.addAction("android.net.wifi.WIFI_STATE_CHANGED")
                filter.addAction("android.location.MODE_CHANGED")
                context.registerReceiverCompat(receiver, filter)
                val observer =
                    ResumeObserver(
                        context,
                        stateC as ValueState,
                        stateB as ValueState,
                    )
                // A resume observer is added alongside the receiver. Both are handed to the
                // returned ReceiverDisposable.
                val owner = stateA as LifecycleOwner
                owner.lifecycle.addObserver(
                    observer,
                )
                return ReceiverDisposable(context, receiver, owner, observer)
            }

            // The rest (12): the time editor's typed duration. The pause is kept as it stands: the computed one becomes its
            // text unless it was typed; it stays typed, or becomes so while the entry's break runs.
            else -> {
                val numberState = stateC as ValueState
                val text = p as String
                val entwurf = (stateA as () -> ZeitEntwurf)()
                // A failing calculation is caught and yields null instead of throwing.
                val result =
                    runCatching {
                        entwurf.computePause(
                            (
                                numberState.value as Number
                            ).toLong(),
                        )
                    }
                val computed = result.getOrNull()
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
                return Unit
            }
        }
        return Unit
    }
}
