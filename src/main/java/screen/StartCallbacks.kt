package screen

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.contact.LoadedData
import app.sync.TaskDeleteAction
import app.sync.TaskSaveAction
import app.sync.addAttachmentAction
import errors.ErrorFormatter
import G.h0_2
import io.gitlab.sylanor.magnolienotes.R
import io.gitlab.sylanor.magnolienotes.daten.Ablage
import androidx.compose.runtime.MutableState
import io.gitlab.sylanor.magnolienotes.daten.Aufgabe
import io.gitlab.sylanor.magnolienotes.daten.Notiz
import io.gitlab.sylanor.magnolienotes.readBytes
import io.gitlab.sylanor.magnolienotes.runBusy
import io.gitlab.sylanor.magnolienotes.showToast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import partner.PartnerManager
import telephony.CallManager

/** Runs a change of the store (arg 1, given the store) off the main thread while restoreRunning is set, then arg 2. */
class StoreAction(
    private val scope: CoroutineScope,
    private val restoreRunning: h0_2,
    private val context: Context,
    private val ablage: Ablage,
) : (Any?, Any?) -> Unit {
    override fun invoke(change: Any?, done: Any?) {
        restoreRunning.value = true
        scope.launch {
            @Suppress("UNCHECKED_CAST")
            runCatching { withContext(Dispatchers.IO) { (change as (Ablage) -> Any?)(ablage) } }
                .onSuccess { (done as? () -> Any?)?.invoke() }
                .onFailure { showToast(context, ErrorFormatter.format(context, it)) }
            restoreRunning.value = false
        }
    }
}

/**
 * Two result callbacks: the tab screens' result report (a failed Result shows its error, a text
 * shows itself), and the attachment picker's result, added to the note it was picked for
 * (addAttachmentAction).
 */
class ResultCallback private constructor(
    private val scope: CoroutineScope,
    private val context: Context,
    private val ablage: Ablage,
    private val target: h0_2?,
    private val pendingAttachment: h0_2?,
) : (Any?) -> Unit {
    constructor(callManager: CallManager, scope: CoroutineScope, restoreRunning: h0_2, context: Context, ablage: Ablage) :
        this(scope, context, ablage, null, null)

    constructor(scope: CoroutineScope, target: h0_2, ablage: Ablage, context: Context, pendingAttachment: h0_2) :
        this(scope, context, ablage, target, pendingAttachment)

    override fun invoke(result: Any?) {
        if (target == null) {
            val text = if (result is Result<*>) result.exceptionOrNull()?.let { ErrorFormatter.format(context, it) } else result as String?
            if (text != null) showToast(context, text)
            return
        }
        val uri = result as Uri? ?: return
        val noteId = target.value as String? ?: return
        scope.launch { addAttachmentAction(ablage, context, noteId, uri, pendingAttachment!!.real()) }
    }
}

/** The call settings' permission results (kind 0: the pending call setting) are the first commit's CallSettingsAction. */
typealias CallResult = app.sync.CallSettingsAction

class CallLauncherResult(private val context: Context, private val callManager: CallManager) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        if (result == true) callManager.refresh(true) else showToast(context, context.getString(R.string.call_permission_denied))
    }
}

/** ValueCallback 0: a permission result keeps the caller number setting; 1: a changed note becomes the draft. */
class ValueCallback(private val kind: Int, private val target: Any?, private val state: Any?) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        if (kind == 0) {
            (target as CallManager).setCallerNumberEnabled(value == true)
            (state as h0_2).value = ""
        } else {
            app.sync.ActionDispatcher2(10, target as Ablage)(value)
        }
    }
}

/** The Bluetooth permission result is the first commit's EnableResultLambda kind 0: granted, the tree's Bluetooth service starts and the paired devices are listed. */
internal typealias PartnerLauncherResult = app.sync.EnableResultLambda

/** The contacts-permission results (the partner tab's, and a single permission's) are the first commit's ActionCallback (modes 0 and 1). */
typealias FileResult = app.sync.ActionCallback

/** An opened file (0, its bytes) or folder (1, its Uri) is loaded for the tab that asked. */
typealias LoadingResult = app.sync.ValueCallback

/** The picked backup folder becomes the automatic backup's target. */
class BackupFolderResult(private val backupManager: backup.BackupManager, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        backupManager.applyUri(result as Uri? ?: return)
    }
}

/**
 * Three callbacks: the file action's CreateDocument result (kind 0: the waiting attachment of the draft is
 * written there by AttachmentOpenJob), the note editor's file action (kind 1, AttachmentExportLambda) and
 * the list display dialog's result (kind 2: stored, shown, dialog closed).
 */
typealias ActionCallback = app.sync.PeerActionLambda

/** Picks an image or PDF for the note: the note's id waits as the target while the picker shows. */
typealias AttachmentPick = app.sync.ActionTask

/** Empties a state (kinds 0-1: the handled attachment event, the closed list display dialog). */
typealias ClearState = app.sync.StateSetter

/** The note editor's context action (kind 0): opens a link of the note; kind 3 (ActionLambda's HtmlViewer) shows an error. */
class ContextAction(private val context: Context, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(link: Any?) {
        if (kind == 3) return showToast(context, ErrorFormatter.format(context, link as Throwable))
        runCatching { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link as String)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }
            .onFailure { showToast(context, ErrorFormatter.format(context, it)) }
    }
}

/** A picked pairing file is the first commit's ActionDispatchLambda kind 0: the invitation in it is redeemed (LoadPartnerLambda). */
typealias PartnerImportResult = app.sync.ActionDispatchLambda

/**
 * runBusy's task = the first commit's LoadingFlagLambda: runs the action off the main thread, shows
 * its error, on success delivers the tree's postfach (ProbeCoroutine) and ends the busy state.
 */
class BusyTask(
    private val scope: CoroutineScope,
    private val action: Function0<*>,
    private val context: Context,
    private val manager: PartnerManager,
    private val busy: h0_2,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = app.sync.LoadingFlagLambda(this.scope, action, context, manager, busy)
}

/** startPairing's task is the first commit's LoadDataCoroutine: the request checked by the engine (process) becomes the offer that the pairing dialog shows. */
typealias PairingTask = app.sync.LoadDataCoroutine

/** Dismisses the pairing dialog: the offer is dropped and the engine's waiting work cancelled. */
class DismissPairing(private val manager: PartnerManager, private val offer: h0_2, private val kind: Int) : () -> Unit {
    override fun invoke() {
        offer.value = null
        manager.cancelPending()
    }
}

/**
 * Confirmations: the pairing offer (its invitation is redeemed), and deleting the task or note
 * being edited (the editor closes).
 */
class ConfirmAction private constructor(private val run: () -> Unit) : (Any?) -> Unit {
    constructor(scope: CoroutineScope, busy: h0_2, manager: PartnerManager, offer: LoadedData, context: Context, offerState: h0_2) :
        this({
            runBusy(scope, busy, context, manager) { manager.lookup(offer) }
            offerState.value = null
        })

    constructor(ablage: Ablage, aufgabe: Aufgabe, context: Context, manager: PartnerManager, scope: CoroutineScope, busy: h0_2) :
        this({ runBusy(scope, busy, context, manager) { TaskDeleteAction(context, aufgabe, ablage, ablage.entwurf.value)() } })

    constructor(ablage: Ablage, notiz: Notiz, manager: PartnerManager, scope: CoroutineScope, busy: h0_2, context: Context) :
        this({
            runBusy(scope, busy, context, manager) { app.sync.ActionTask(1, ablage, notiz, ablage.entwurf.value, true)() }
        })

    override fun invoke(value: Any?) = run()
}

/** Saves the edited task (with its reminder) or note and closes the editor; a task with chosen partners is sent to them. */
class EditorSaveAction(
    private val ablage: Ablage,
    private val context: Context,
    private val scope: CoroutineScope,
    private val busy: h0_2,
    private val manager: PartnerManager,
) : (Any?) -> Unit {
    constructor(ablage: Ablage, manager: PartnerManager, scope: CoroutineScope, busy: h0_2, context: Context) :
        this(ablage, context, scope, busy, manager)

    override fun invoke(value: Any?) {
        runBusy(scope, busy, context, manager) {
            // A task with the partners chosen in the editor is saved and sent to them (TaskActionLambda kind 0).
            if (value is Pair<*, *>) {
                app.sync.TaskActionLambda(ablage, value.first, context, manager, value.second, 0)()
            // A task is saved with its reminder (TaskSaveAction).
            } else if (value is Aufgabe) {
                TaskSaveAction(context, value, ablage, ablage.entwurf.value)()
            } else {
                ablage.setzeNotiz((value as Notiz).copy(modifiedMs = System.currentTimeMillis()))
                ablage.beendeEntwurf(ablage.entwurf.value)
            }
        }
    }
}

/** An edit in the open editor becomes the draft (0 the task, 1 the note); not while busy. */
class EditorChangeAction(private val ablage: Ablage, private val busy: h0_2, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        if (busy.value as Boolean) return
        app.sync.ActionDispatcher2(if (kind == 0) 4 else 10, ablage)(value)
    }
}

/** The editors' close is the first commit's SaveCoroutine: kind 0 saves the task, kind 1 the note from the draft, then the draft ends. */
typealias EditorCloseAction = app.sync.SaveCoroutine
