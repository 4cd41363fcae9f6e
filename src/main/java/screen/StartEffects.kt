package screen

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import app.sync.SaveDraftCoroutine
import app.sync.SaveTimeRecordAction
import app.sync.TrackingResetLambda
import app.sync.ZeigeBlattReference
import errors.ErrorFormatter
import G.h0_2
import io.gitlab.sylanor.magnolienotes.daten.Ablage
import io.gitlab.sylanor.magnolienotes.daten.Baumzustand
import io.gitlab.sylanor.magnolienotes.daten.Bestand
import io.gitlab.sylanor.magnolienotes.daten.Notiz
import io.gitlab.sylanor.magnolienotes.daten.ZeitEntwurf
import io.gitlab.sylanor.magnolienotes.hasBluetoothPermission
import io.gitlab.sylanor.magnolienotes.readEntwurf
import io.gitlab.sylanor.magnolienotes.showToast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import partner.PartnerManager

/**
 * A notification's time tracking target: while no draft is open, shows the time tracking tab (6) with its focus on
 * "tracking" once and clears the request (app.sync.TrackingResetLambda); an open draft keeps it until it closes.
 */
class OpenRequestEffect(
    private val openRequest: h0_2,
    private val entwurfState: h0_2,
    private val tabState: h0_2,
    private val focusTargetState: h0_2,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = TrackingResetLambda(openRequest, entwurfState, tabState, focusTargetState)
}

/** An open time entry draft belongs to the time tracking tab, which shows again when it closes. */
class TimeDraftEffect(
    private val zeitEntwurf: ZeitEntwurf?,
    private val tabState: h0_2,
    private val focusTargetState: h0_2,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (zeitEntwurf != null) ZeigeBlattReference(focusTargetState.real(), tabState.real())(6)
    }
}

/** Starts or stops the time tracking service as the stored entries say (app.sync.SaveTimeRecordAction: without a running entry the stored pause state is loaded first). */
class RunningTimerEffect(
    private val timerRunning: Boolean,
    private val context: Context,
    private val bestandState: h0_2,
) : suspend (CoroutineScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) =
        SaveTimeRecordAction(timerRunning, context, bestandState as androidx.compose.runtime.MutableState<Bestand?>)()
}

/** Text shared into the app shows the notes tab, which offers it as a new note, unless a note is being edited. */
class SharedIntentEffect(
    private val intent: Intent?,
    private val sharedText: Notiz?,
    private val sharedIntent: h0_2,
    private val entwurfState: h0_2,
    private val tabState: h0_2,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (sharedText != null && readEntwurf(entwurfState).notiz == null) tabState.value = 0
    }
}

/** A notification's task target ("zeige_aufgabe"): opens that task in the editor and clears the target. */
class OpenEntryEffect(
    private val ablage: Ablage,
    private val entryId: String,
    private val openEntryId: h0_2,
    private val entwurfState: h0_2,
    private val tabState: h0_2,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val aufgabe = ablage.aufgaben().firstOrNull { it.id == entryId }
        if (aufgabe != null) {
            tabState.value = 1
            ablage.setzeAufgabenEntwurf(aufgabe)
        }
        openEntryId.value = null
    }
}

/** A tab change keeps the draft of the editors in storage, written off the main thread (app.sync.SaveDraftCoroutine). */
class TabChangeEffect(private val tabState: h0_2, private val ablage: Ablage) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.IO, SaveDraftCoroutine(ablage))
    }
}

/** Every changed draft is stored off the main thread (app.sync.SaveDraftCoroutine); a failure shows as a toast. */
class DraftSaveEffect(private val ablage: Ablage, private val context: Context) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.IO, SaveDraftCoroutine(ablage)).onFailure { showToast(context, ErrorFormatter.format(context, it)) }
    }
}

/** With the tree's Bluetooth on (and allowed), the paired devices are listed (app.sync.LoadBluetoothDevicesCoroutine). */
internal typealias BluetoothEffect = app.sync.LoadBluetoothDevicesCoroutine

/** When the main screen leaves, the partner engine's running work is cancelled (app.sync.AppActionFunction kind 0). */
typealias PartnerDisposable = app.sync.AppActionFunction

/** A partner link that could not be read is dropped with a toast (app.sync.ShowErrorToast). */
typealias PartnerLinkEffect = app.sync.ShowErrorToast
