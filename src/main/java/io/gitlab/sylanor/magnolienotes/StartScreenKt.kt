/*
 * Builds the app's start screens in Jetpack Compose and the small helpers they share. App reads
 * the application's start state and shows a loading screen, the main content or a start error, and
 * on top of a ready app it can show an onboarding dialog and a partner link dialog. MainContent
 * gathers the app's managers, a coroutine scope and many state holders and result launchers. It
 * then shows the time editor, the task editor or the note editor (checked in that order) and
 * returns early, or otherwise the main scaffold with an optional scan dialog. The remaining
 * functions cast a state's value to a type, check permissions, read a URI into memory, or start
 * background work guarded by a busy flag.
 */
@file:JvmName("StartScreenKt")

package io.gitlab.sylanor.magnolienotes

import A.k_2
import D.I0_2
import D.M0_2
import D.S0_2
import D.r1_2
import G.A_2
import G.N_2
import G.h0_2
import G.p0_2
import G.p_2
import G.t0_2
import M1.n_2
import O.t_2
import S.g_2
import S.q_2
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.widget.Toast
import androidx.compose.ui.Modifier as FillElement // c_2.a/c_2.b are Modifier.fillMaxWidth()/fillMaxSize(); FillElement is internal
import androidx.compose.ui.platform.LocalContext
import backup.BackupManager
import backup.BackupState
import devices.DeviceInfo
import devices.ScanState
import app.crypto.codec.MagnolieEncoder
import encoding.ScanDialogs
import io.gitlab.sylanor.magnolienotes.daten.Ablage
import io.gitlab.sylanor.magnolienotes.daten.Baumzustand
import io.gitlab.sylanor.magnolienotes.daten.Bestand
import io.gitlab.sylanor.magnolienotes.daten.EditorEntwurf
import io.gitlab.sylanor.magnolienotes.daten.StartFehlerArt
import io.gitlab.sylanor.magnolienotes.journal.Journal
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import m0.F_2
import o0.j_2
import pairing.PairingUi
import partner.Connection
import partner.PairingOffer
import partner.PairingRequest
import partner.PartnerLink
import partner.PartnerLinks
import partner.PartnerManager
import r.u_2
import screen.ActionCallback
import screen.ActivityAction
import screen.ActivityDismissButton
import screen.AppRestart
import screen.AttachmentPick
import screen.BackupFolderResult
import screen.BluetoothEffect
import screen.BusyTask
import screen.CallLauncherResult
import screen.CallResult
import screen.ClearState
import screen.ConfirmAction
import screen.ContextAction
import screen.DefaultLambda
import screen.DialogBody
import screen.DialogButton
import screen.DialogDismiss
import screen.DialogText
import screen.DismissPairing
import screen.DraftSaveEffect
import screen.EditorChangeAction
import screen.EditorCloseAction
import screen.EditorSaveAction
import screen.ExportResult
import screen.FileResult
import screen.FixedContent
import screen.ImportConfirmButton
import screen.ImportFileResult
import screen.LoadingRestart
import screen.LoadingResult
import screen.MainBody
import screen.MainBottomBar
import screen.MainContentRestart
import screen.MainTopBar
import screen.Onboarding
import screen.OnboardingStep
import screen.OpenEntryEffect
import screen.OpenRequestEffect
import screen.PairingTask
import screen.PartnerDisposable
import screen.PartnerImportResult
import screen.PartnerLauncherResult
import screen.PartnerLinkEffect
import screen.ResultCallback
import screen.RunningTimerEffect
import screen.SharedIntentEffect
import screen.SharedText
import screen.StartErrorRestart
import screen.StoreAction
import screen.TabChangeEffect
import screen.TimeDraftEffect
import screen.TimeEditorContent
import screen.ValueCallback
import settings.PendingAttachment
import settings.ScanSettings
import settings.SwipeAction
import app.ui.SwipePreferences
import app.ui.SwipeSettings
import app.ui.WischVerbindungen
import status.StatusInfo
import telephony.CallManager
import telephony.CallState

/**
 * Casts the state's value to Boolean, so a holder with another value type throws
 * ClassCastException here; readToggle, readOption, readMarker and isBusy have the same body.
 */
fun readSwitch(state: h0_2): Boolean {
    return state.value as Boolean
}

fun readToggle(state: h0_2): Boolean {
    return state.value as Boolean
}

fun readBestand(state: h0_2): Bestand {
    return state.value as Bestand
}

fun readBaumzustand(state: h0_2): Baumzustand {
    return state.value as Baumzustand
}

/**
 * Gives an untyped list, so callers cast the elements themselves; readItems and readEntries have
 * the same body.
 */
fun readList(state: h0_2): List<*> {
    return state.value as List<*>
}

/**
 * A null value passes the nullable cast and comes back as null, as in every reader here with a
 * nullable return type.
 */
fun readEncoder(state: h0_2): MagnolieEncoder? {
    return state.value as MagnolieEncoder?
}

fun readBackupState(state: h0_2): BackupState? {
    return state.value as BackupState?
}

fun readCallStatus(state: h0_2): CallState {
    return state.value as CallState
}

fun readText(state: h0_2): String? {
    return state.value as String?
}

fun readStatus(state: h0_2): StatusInfo? {
    return state.value as StatusInfo?
}

fun readOption(state: h0_2): Boolean {
    return state.value as Boolean
}

fun readItems(state: h0_2): List<*> {
    return state.value as List<*>
}

fun readEntries(state: h0_2): List<*> {
    return state.value as List<*>
}

fun readMarker(state: h0_2): Boolean {
    return state.value as Boolean
}

/** Runs [action] right away if contact access is granted, otherwise asks for it and keeps [action] pending. */
fun withContactsPermission(launcher: app.permission.PermissionRequester, context: Context, pending: androidx.compose.runtime.MutableState<Any?>, action: Function0<*>) {
    // Both READ_CONTACTS and WRITE_CONTACTS must be granted for the action to run at once,
    // matching the pair of permissions requested in the other branch.
    if (hasContactsPermission(context)) {
        action.invoke()
    } else {
        // The action is stored before the request is launched, so it is already in place when the
        // request's outcome comes back.
        pending.value = action
        launcher.launch(arrayOf("android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS"))
    }
}

/** Reads the whole content behind [uri]; refuses files larger than 128 MiB. */
@Throws(IOException::class)
fun readBytes(context: Context, uri: Uri): ByteArray {
    // Everything read is collected in memory; nothing is returned until the stream ends, so a
    // failure part way leaves no partial result for the caller.
    val output = ByteArrayOutputStream()
    // A null stream from the content resolver ends the call with IllegalStateException before any
    // reading starts.
    val input: InputStream = context.contentResolver.openInputStream(uri)
        ?: throw IllegalStateException("Datei kann nicht geoeffnet werden")
    input.use { stream ->
        val buffer = ByteArray(65536)
        var total = 0L
        while (true) {
            val read = stream.read(buffer)
            if (read < 0) break
            // The running total is a Long, so adding chunk sizes cannot overflow before the limit
            // is reached.
            total += read.toLong()
            // The check runs before the chunk is written, so the output never holds more than
            // 134217728 bytes (128 MiB). A file of exactly 128 MiB passes, and one byte more makes
            // require throw IllegalArgumentException on the last chunk.
            require(total <= 134217728L)
            output.write(buffer, 0, read)
        }
    }
    return output.toByteArray()
}

/**
 * Main screen below the start states. openEntryId, sharedIntent and openRequest are passed as
 * state holders, so their values are read here during composition. changed holds two bits per
 * parameter (0x6, 0x30 and 0x180), and the code below fills in the pairs the caller left at zero.
 */
fun MainContent(openEntryId: h0_2, sharedIntent: h0_2, openRequest: h0_2, composer: p_2, changed: Int) {
    composer.W(-1627894308)
    // For openEntryId the pair becomes 4 when composer.f reports the holder as different and 2
    // otherwise; sharedIntent uses 32/16 and openRequest 256/128 in the same way.
    var dirty = if ((changed and 6) == 0) {
        (if (composer.f(openEntryId)) 4 else 2) or changed
    } else {
        changed
    }
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composer.f(sharedIntent)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (composer.f(openRequest)) 256 else 128)
    }
    // With all three parameters marked as unchanged, dirty is 2|16|128 = 146, and 146 and 0x93
    // keeps 146. Only then, and only if composer.B() is true, does the body give way to
    // composer.P().
    if ((dirty and 0x93) == 146 && composer.B()) {
        composer.P()
    } else {
        // The Android context from LocalContext feeds every manager lookup and most callbacks
        // below.
        val context = composer.k(LocalContext) as Context
        composer.U(1213318603)
        // Each manager is fetched once and stored. The lookup runs only when the stored slot is
        // identical to the empty marker, so later recompositions reuse the stored object even if
        // context changes.
        var ablageValue = composer.K()
        val empty = G.l_2.a
        if (ablageValue === empty) {
            ablageValue = Ablage.hole(context)
            composer.e0(ablageValue)
        }
        val ablage = ablageValue as Ablage
        // The k_2.f calls take the place of a composer.U group key plus the slot read for the next
        // remembered value.
        var managerValue = k_2.f(1213320333, composer)
        if (managerValue === empty) {
            managerValue = PartnerManager.get(context)
            composer.e0(managerValue)
        }
        val manager = managerValue as PartnerManager
        var journalValue = k_2.f(1213322227, composer)
        if (journalValue === empty) {
            journalValue = Journal.get(context)
            composer.e0(journalValue)
        }
        val journal = journalValue as Journal
        var backupValue = k_2.f(1213324505, composer)
        if (backupValue === empty) {
            backupValue = BackupManager.get(context)
            composer.e0(backupValue)
        }
        val backupManager = backupValue as BackupManager
        var callValue = k_2.f(1213326895, composer)
        if (callValue === empty) {
            callValue = CallManager.get(context)
            composer.e0(callValue)
        }
        val callManager = callValue as CallManager
        composer.s()
        var scopeValue = composer.K()
        if (scopeValue === empty) {
            // The coroutine scope is created once and stored wrapped in A_2; later code uses its c
            // field as the scope for every launched task and callback.
            val createdScope = N_2.g(EmptyCoroutineContext, composer)
            val canceller = A_2(createdScope)
            composer.e0(canceller)
            scopeValue = canceller
        }
        val scope = (scopeValue as A_2).c
        composer.U(1213330341)
        // Unlike the managers above, ScanSettings is rebuilt whenever composer.f(context) reports
        // a different context.
        val contextChanged = composer.f(context)
        var scanSettingsValue = composer.K()
        if (contextChanged || scanSettingsValue === empty) {
            scanSettingsValue = ScanSettings(context)
            composer.e0(scanSettingsValue)
        }
        val scanSettings = scanSettingsValue as ScanSettings
        composer.s()
        composer.U(1213334210)
        // The scan state is created from scanSettings.load() and rebuilt whenever the ScanSettings
        // instance changes, so a new context leads to new settings and then to freshly loaded scan
        // state.
        val scanSettingsChanged = composer.f(scanSettings)
        var scanStateValue = composer.K()
        if (scanSettingsChanged || scanStateValue === empty) {
            scanStateValue = G.d_2.z(scanSettings.load())
            composer.e0(scanStateValue)
        }
        val scanState = scanStateValue as h0_2
        composer.s()
        composer.U(1213336900)
        val contextChanged2 = composer.f(context)
        var swipePreferencesValue = composer.K()
        if (contextChanged2 || swipePreferencesValue === empty) {
            swipePreferencesValue = SwipePreferences(context)
            composer.e0(swipePreferencesValue)
        }
        val swipePreferences = swipePreferencesValue as SwipePreferences
        composer.s()
        composer.U(1213340704)
        // The swipe state follows the same chain as the scan state: a new context gives new
        // SwipePreferences, and those give a newly loaded state.
        val swipePreferencesChanged = composer.f(swipePreferences)
        var swipeStateValue = composer.K()
        if (swipePreferencesChanged || swipeStateValue === empty) {
            swipeStateValue = G.d_2.z(swipePreferences.load())
            composer.e0(swipeStateValue)
        }
        val swipeState = swipeStateValue as h0_2
        // Starts as null, and null means no scan dialog is shown. A value of 1 later selects the
        // rescan form of the dialog.
        var scanModeValue = k_2.f(1213343372, composer)
        if (scanModeValue === empty) {
            scanModeValue = G.d_2.z(null)
            composer.e0(scanModeValue)
        }
        val scanModeState = scanModeValue as p0_2 // a p0_2 fits the StateCell and MutableState views too
        composer.s()
        // State views of the store, the partner tree, partner events, the journal, backups and
        // calls. Their values are read through .value below, and several are handed on whole to
        // the top bar and the body.
        val bestandState = G.d_2.o(ablage.bestand, composer)
        val treeState = G.d_2.o(manager.state(), composer)
        val partnerEvents = G.d_2.o(manager.events(), composer)
        val journalState = G.d_2.o(journal.entries(), composer)
        val backupState = G.d_2.o(backupManager.state(), composer)
        val callState = G.d_2.o(callManager.state(), composer)
        composer.U(1213356890)
        // The initial tab value comes from DefaultLambda(7). Because the stored slot is never
        // compared with any key, the same lambda object is kept for the life of this composition.
        var tabInit = composer.K()
        if (tabInit === empty) {
            tabInit = DefaultLambda(7)
            composer.e0(tabInit)
        }
        composer.s()
        val tabState = a.a_2.N(arrayOf<Any>(), null, tabInit as Function0<*>, composer, 3072, 6) as p0_2
        val baum = treeState.value as Baumzustand
        // Read through readSelectedTab, which accepts any Number, so a stored Int or Long both
        // give an Int index.
        val tab = readSelectedTab(tabState)
        // Swiping to sync only counts on the first two tabs and when one swipe direction is set to ABGLEICHEN.
        val verbindungen = PairingUi.rememberVerbindungen(
            baum,
            manager,
            callManager,
            tab >= 0 && tab < 2 && (swipeState.value as SwipeSettings).enabled() &&
                listOf(
                    (swipeState.value as SwipeSettings).left(),
                    (swipeState.value as SwipeSettings).right(),
                ).contains(SwipeAction.ABGLEICHEN),
            composer,
        )
        composer.U(1213376035)
        // Holds a focus target shared by the request and time-draft effects, the bottom bar and
        // the body; its initial value comes from DefaultLambda(1).
        var focusInit = composer.K()
        if (focusInit === empty) {
            focusInit = DefaultLambda(1)
            composer.e0(focusInit)
        }
        composer.s()
        val focusTargetState = a.a_2.N(arrayOf<Any>(), null, focusInit as Function0<*>, composer, 3072, 6) as h0_2
        val entwurfState = G.d_2.o(ablage.entwurf, composer)
        // Three parts of one draft; they pick the screen below, with zeit checked before aufgabe
        // and aufgabe before notiz.
        val notiz = readEntwurf(entwurfState).notiz
        val aufgabe = readEntwurf(entwurfState).aufgabe
        val zeitEntwurf = readEntwurf(entwurfState).zeit
        // openRequest.value is read here, in this function's composition, so a new request leads
        // to a new composition that passes the new value to N_2.e.
        val request = openRequest.value
        val entwurf = readEntwurf(entwurfState)
        composer.U(1213387407)
        // The (dirty and 0x380) == 256 term is true when the caller or composer.f marked
        // openRequest as changed (pair value 256). The effect object is then rebuilt even if the
        // other three states are the same instances.
        val requestChanged = ((dirty and 0x380) == 256) or composer.f(entwurfState) or composer.f(tabState) or
            composer.f(focusTargetState)
        var requestEffect = composer.K()
        if (requestChanged || requestEffect === empty) {
            requestEffect = OpenRequestEffect(openRequest, entwurfState, tabState, focusTargetState)
            composer.e0(requestEffect)
        }
        composer.s()
        N_2.e(request, entwurf, requestEffect as Function2<*, *, *>, composer)
        // Only the id of the draft's entry is handed to N_2.c, so edits that keep the same entry
        // keep the same key, while composer.h(zeitEntwurf) still rebuilds the lambda on any draft
        // change.
        val eintragId = zeitEntwurf?.eintrag?.id
        composer.U(1213395207)
        val timeDraftChanged = composer.h(zeitEntwurf) or composer.f(tabState) or composer.f(focusTargetState)
        var timeDraftEffect = composer.K()
        if (timeDraftChanged || timeDraftEffect === empty) {
            timeDraftEffect = TimeDraftEffect(zeitEntwurf, tabState, focusTargetState)
            composer.e0(timeDraftEffect)
        }
        composer.s()
        N_2.c(composer, eintragId, timeDraftEffect as Function2<*, *, *>)
        composer.U(1213398183)
        // Shared busy flag, starting false. The editor save, change, close and confirm actions and
        // the time editor all receive it, so one running action can block the others.
        var busyValue = composer.K()
        if (busyValue === empty) {
            busyValue = G.d_2.z(false)
            composer.e0(busyValue)
        }
        val busyState = busyValue as p0_2
        composer.s()
        // A time entry is still running when it is neither deleted nor finished.
        val timerRunning = (bestandState.value as Bestand).zeiterfassung.eintraege.any { !it.deleted && it.end == null }
        // The automatic activation flag and the Wi-Fi automation flag are passed with timerRunning
        // to N_2.d as three separate values.
        val trackingActive = (bestandState.value as Bestand).zeiterfassung.aktiviert
        val trackingEnabled = (bestandState.value as Bestand).zeiterfassung.wlanAutomatik.aktiv
        composer.U(1213405721)
        // composer.g checks the Boolean timerRunning, so the timer effect is rebuilt when a timer
        // starts or stops, not on every store change.
        val timerChanged = composer.g(timerRunning) or composer.h(context) or composer.f(bestandState)
        var timerEffect = composer.K()
        if (timerChanged || timerEffect === empty) {
            timerEffect = RunningTimerEffect(timerRunning, context, bestandState)
            composer.e0(timerEffect)
        }
        composer.s()
        N_2.d(timerRunning, trackingActive, trackingEnabled, timerEffect as Function2<*, *, *>, composer)
        composer.U(1213415590)
        // Target for the attachment picker; AttachmentPick writes into it and the attachment
        // result callback reads it, so both must get this same holder.
        var attachmentInit = composer.K()
        if (attachmentInit === empty) {
            attachmentInit = DefaultLambda(2)
            composer.e0(attachmentInit)
        }
        composer.s()
        val attachmentTargetState =
            a.a_2.N(arrayOf<Any>(), null, attachmentInit as Function0<*>, composer, 3072, 6) as h0_2
        composer.U(1213418182)
        // Holds a pending file action that the file action result callback and the note editor's
        // file action callback both receive.
        var fileActionInit = composer.K()
        if (fileActionInit === empty) {
            fileActionInit = DefaultLambda(4)
            composer.e0(fileActionInit)
        }
        composer.s()
        val pendingFileActionState =
            a.a_2.N(arrayOf<Any>(), null, fileActionInit as Function0<*>, composer, 3072, 6) as h0_2
        composer.U(1213420119)
        // Starts as null, and readPendingAttachment returns null for it until an attachment is
        // waiting. ClearState(0, ...) is handed to the note editor as its "attachment handled"
        // callback.
        var pendingAttachmentValue = composer.K()
        if (pendingAttachmentValue === empty) {
            pendingAttachmentValue = G.d_2.z(null)
            composer.e0(pendingAttachmentValue)
        }
        val pendingAttachmentState = pendingAttachmentValue as p0_2
        composer.s()
        // The shared intent can be null, and SharedText.extract still runs each composition with
        // the current list of notes.
        val intent = sharedIntent.value as Intent?
        val sharedText = SharedText.extract(
            context,
            intent,
            (bestandState.value as Bestand).notizen,
            null, // the phone sync state (TelefonUiState) carries no call info
        )
        val entwurfForShare = readEntwurf(entwurfState)
        composer.U(1213429200)
        // (dirty and 0x70) == 32 holds when the sharedIntent holder was marked as changed, which
        // rebuilds the share effect together with changes to the intent, the extracted text or the
        // two states.
        val shareChanged = composer.h(intent) or composer.f(sharedText) or ((dirty and 0x70) == 32) or
            composer.f(entwurfState) or composer.f(tabState)
        var shareEffect = composer.K()
        if (shareChanged || shareEffect === empty) {
            shareEffect = SharedIntentEffect(intent, sharedText, sharedIntent, entwurfState, tabState)
            composer.e0(shareEffect)
        }
        composer.s()
        N_2.d(intent, sharedText, entwurfForShare, shareEffect as Function2<*, *, *>, composer)
        val entryId = openEntryId.value as String?
        composer.U(1213445962)
        // The open-entry effect exists only while an id is set. It receives openEntryId itself as
        // well as the id value, and its key is the id, so opening a second id gives a new key.
        if (entryId != null) {
            composer.U(1213448622)
            // (dirty and 0xe) == 4 is the openEntryId pair marked as changed (value 4), parallel
            // to the 256 and 32 tests for the other two parameters.
            val openChanged = composer.f(entwurfState) or composer.h(ablage) or composer.f(entryId) or
                composer.f(tabState) or ((dirty and 0xe) == 4)
            var openEffect = composer.K()
            if (openChanged || openEffect === empty) {
                openEffect = OpenEntryEffect(ablage, entryId, openEntryId, entwurfState, tabState)
                composer.e0(openEffect)
            }
            composer.s()
            N_2.c(composer, entryId, openEffect as Function2<*, *, *>)
        }
        // This run of holders, null or false at first, stores picker and dialog results for the
        // body: the loaded file, loading flag, scan results, Bluetooth devices, menu, export and
        // import data, the pairing offer and busy flag, and the backup import URI.
        var loadedFileValue = k_2.f(1213456984, composer)
        if (loadedFileValue === empty) {
            loadedFileValue = G.d_2.z(null)
            composer.e0(loadedFileValue)
        }
        val loadedFileState = loadedFileValue as h0_2
        var loadingValue = k_2.f(1213459431, composer)
        if (loadingValue === empty) {
            loadingValue = G.d_2.z(false)
            composer.e0(loadingValue)
        }
        val loadingState = loadingValue as h0_2
        var scanResultsValue = k_2.f(1213461213, composer)
        if (scanResultsValue === empty) {
            scanResultsValue = G.d_2.z(emptyList<Any>())
            composer.e0(scanResultsValue)
        }
        val scanResultsState = scanResultsValue as h0_2
        var bluetoothDevicesValue = k_2.f(1213463938, composer)
        if (bluetoothDevicesValue === empty) {
            bluetoothDevicesValue = G.d_2.z(emptyList<Any>())
            composer.e0(bluetoothDevicesValue)
        }
        val bluetoothDevicesState = bluetoothDevicesValue as h0_2
        var menuOpenValue = k_2.f(1213466631, composer)
        if (menuOpenValue === empty) {
            menuOpenValue = G.d_2.z(false)
            composer.e0(menuOpenValue)
        }
        val menuOpenState = menuOpenValue as h0_2
        var exportUriValue = k_2.f(1213468527, composer)
        if (exportUriValue === empty) {
            exportUriValue = G.d_2.z(null)
            composer.e0(exportUriValue)
        }
        val exportUriState = exportUriValue as h0_2
        var exportDataValue = k_2.f(1213470901, composer)
        if (exportDataValue === empty) {
            exportDataValue = G.d_2.z(null)
            composer.e0(exportDataValue)
        }
        val exportDataState = exportDataValue as h0_2
        var importUriValue = k_2.f(1213473423, composer)
        if (importUriValue === empty) {
            importUriValue = G.d_2.z(null)
            composer.e0(importUriValue)
        }
        val importUriState = importUriValue as h0_2
        var importDataValue = k_2.f(1213475870, composer)
        if (importDataValue === empty) {
            importDataValue = G.d_2.z(null)
            composer.e0(importDataValue)
        }
        val importDataState = importDataValue as h0_2
        var pairingOfferValue = k_2.f(1213478696, composer)
        if (pairingOfferValue === empty) {
            pairingOfferValue = G.d_2.z(null)
            composer.e0(pairingOfferValue)
        }
        // The pairing offer holder is kept as p0_2 because readPairingOffer and the confirm and
        // dismiss actions use it, and it is also passed to the body.
        val pairingOfferState = pairingOfferValue as p0_2
        var pairingBusyValue = k_2.f(1213482951, composer)
        if (pairingBusyValue === empty) {
            pairingBusyValue = G.d_2.z(false)
            composer.e0(pairingBusyValue)
        }
        val pairingBusyState = pairingBusyValue as h0_2
        var backupImportUriValue = k_2.f(1213485167, composer)
        if (backupImportUriValue === empty) {
            backupImportUriValue = G.d_2.z(null)
            composer.e0(backupImportUriValue)
        }
        val backupImportUriState = backupImportUriValue as h0_2
        composer.s()
        composer.U(1213488038)
        // The initial value comes from DefaultLambda(5). A non-null String in this state opens the
        // import password dialog further down.
        var pendingImportInit = composer.K()
        if (pendingImportInit === empty) {
            pendingImportInit = DefaultLambda(5)
            composer.e0(pendingImportInit)
        }
        composer.s()
        val pendingImportState =
            a.a_2.N(arrayOf<Any>(), null, pendingImportInit as Function0<*>, composer, 3072, 6) as p0_2
        composer.U(1213490148)
        // The password typed into the import dialog, starting as empty text; DialogDismiss and the
        // button bar both receive it with the pending import state.
        var importPasswordValue = composer.K()
        if (importPasswordValue === empty) {
            importPasswordValue = G.d_2.z("")
            composer.e0(importPasswordValue)
        }
        val importPasswordState = importPasswordValue as p0_2
        var backupUriValue = k_2.f(1213492108, composer)
        if (backupUriValue === empty) {
            backupUriValue = G.d_2.z(null)
            composer.e0(backupUriValue)
        }
        val backupUriState = backupUriValue as h0_2
        var backupPayloadValue = k_2.f(1213494305, composer)
        if (backupPayloadValue === empty) {
            backupPayloadValue = G.d_2.z(null)
            composer.e0(backupPayloadValue)
        }
        val backupPayloadState = backupPayloadValue as h0_2
        // Import, export and restore progress flags, all false at first. ImportFileResult and
        // ImportConfirmButton get both the import and the export flag, while the store action and
        // the result callback get the restore flag.
        var importRunningValue = k_2.f(1213497063, composer)
        if (importRunningValue === empty) {
            importRunningValue = G.d_2.z(false)
            composer.e0(importRunningValue)
        }
        val importRunningState = importRunningValue as p0_2
        var exportRunningValue = k_2.f(1213499015, composer)
        if (exportRunningValue === empty) {
            exportRunningValue = G.d_2.z(false)
            composer.e0(exportRunningValue)
        }
        val exportRunningState = exportRunningValue as p0_2
        var restoreRunningValue = k_2.f(1213520551, composer)
        if (restoreRunningValue === empty) {
            restoreRunningValue = G.d_2.z(false)
            composer.e0(restoreRunningValue)
        }
        val restoreRunningState = restoreRunningValue as h0_2
        // The k_2.v term adds scope to the check, so the store action is rebuilt when the scope,
        // the store or the context changes.
        val storeChanged = k_2.v(composer, 1213544440, scope) or composer.h(ablage) or composer.h(context)
        var storeValue = composer.K()
        if (storeChanged || storeValue === empty) {
            storeValue = StoreAction(scope, restoreRunningState, context, ablage)
            composer.e0(storeValue)
        }
        val onStore = storeValue as Function2<*, *, *>
        // Same keys as the store action plus callManager; ResultCallback also takes the call
        // manager, in a different argument order from the attachment ResultCallback further down.
        val resultChanged = k_2.v(composer, 1213547454, scope) or composer.h(ablage) or composer.h(context) or
            composer.h(callManager)
        var resultValue = composer.K()
        if (resultChanged || resultValue === empty) {
            resultValue = ResultCallback(callManager, scope, restoreRunningState, context, ablage)
            composer.e0(resultValue)
        }
        val onResult = resultValue as Function1<*, *>
        composer.s()
        // The tab index is the key for TabChangeEffect, so the effect runs again on every tab
        // switch and also gets the store.
        val tabKey = readSelectedTab(tabState)
        composer.U(1213553242)
        val tabChanged = composer.f(tabState) or composer.h(ablage)
        var tabEffect = composer.K()
        if (tabChanged || tabEffect === empty) {
            tabEffect = TabChangeEffect(tabState, ablage)
            composer.e0(tabEffect)
        }
        composer.s()
        N_2.c(composer, tabKey, tabEffect as Function2<*, *, *>)
        composer.U(1213577156)
        // PartnerDisposable is keyed on the manager instance, and the manager is also the first
        // argument to N_2.b.
        val managerChanged = composer.h(manager)
        var disposableValue = composer.K()
        if (managerChanged || disposableValue === empty) {
            disposableValue = PartnerDisposable(manager, 0)
            composer.e0(disposableValue)
        }
        composer.s()
        N_2.b(manager, disposableValue as Function1<*, *>, composer)
        // A non-null offer shows the pairing dialog above whatever screen is built below.
        // startPairing refuses to start while such an offer state holds a value.
        val offer = readPairingOffer(pairingOfferState)
        composer.U(1213580744)
        if (offer != null) {
            val pairingBusy = pairingBusyState.value as Boolean
            composer.U(-1737611453)
            val dismissManagerChanged = composer.h(manager)
            var dismissValue = composer.K()
            if (dismissManagerChanged || dismissValue === empty) {
                dismissValue = DismissPairing(manager, pairingOfferState, 0)
                composer.e0(dismissValue)
            }
            val onDismiss = dismissValue as Function0<*>
            // The confirm action is rebuilt when the scope, manager, offer or context changes, so
            // each new offer gets a confirm action bound to that offer.
            val confirmChanged = k_2.v(composer, -1737607980, scope) or composer.h(manager) or composer.h(offer) or
                composer.h(context)
            var confirmValue = composer.K()
            if (confirmChanged || confirmValue === empty) {
                confirmValue = ConfirmAction(scope, pairingBusyState, manager, offer, context, pairingOfferState)
                composer.e0(confirmValue)
            }
            val onConfirm = confirmValue as Function1<*, *>
            composer.s()
            PairingUi.PairingDialog(offer, pairingBusy, onDismiss, onConfirm, composer, 0)
        }
        composer.s()
        val entwurfForSave = readEntwurf(entwurfState)
        composer.U(1213608748)
        // The save effect is rebuilt only when the store or the context changes, but its key is
        // the whole draft, so every draft change passes through N_2.c.
        val saveChanged = composer.h(ablage) or composer.h(context)
        var saveEffect = composer.K()
        if (saveChanged || saveEffect === empty) {
            saveEffect = DraftSaveEffect(ablage, context)
            composer.e0(saveEffect)
        }
        composer.s()
        N_2.c(composer, entwurfForSave, saveEffect as Function2<*, *, *>)
        // Each launcher below pairs an n_2 contract with a result callback that is kept until one
        // of its checked inputs changes, and is then handed to a.b_2.Z.
        val partnerContract = n_2(5)
        composer.U(1213641590)
        val partnerChanged = composer.h(scope) or composer.h(context) or composer.h(manager)
        var partnerResult = composer.K()
        if (partnerChanged || partnerResult === empty) {
            partnerResult = PartnerLauncherResult(scope, manager, context, bluetoothDevicesState)
            composer.e0(partnerResult)
        }
        composer.s()
        val partnerLauncher: c.i_2 = a.b_2.Z(partnerContract, partnerResult as Function1<*, *>, composer, 0)
        val callContract = n_2(5)
        composer.U(1213660149)
        val callChanged = composer.h(callManager) or composer.h(context)
        // Keyed on callManager and context only; the call launcher's result depends on nothing
        // else.
        var callResult = composer.K()
        if (callChanged || callResult === empty) {
            callResult = CallLauncherResult(context, callManager)
            composer.e0(callResult)
        }
        composer.s()
        val callLauncher: c.i_2 = a.b_2.Z(callContract, callResult as Function1<*, *>, composer, 0)
        composer.U(1213666660)
        var callInputValue = composer.K()
        if (callInputValue === empty) {
            callInputValue = G.d_2.z("")
            composer.e0(callInputValue)
        }
        val callInputState = callInputValue as h0_2
        composer.s()
        composer.U(1213669406)
        var callSaveableInit = composer.K()
        if (callSaveableInit === empty) {
            callSaveableInit = DefaultLambda(8)
            composer.e0(callSaveableInit)
        }
        composer.s()
        val callSaveableState =
            a.a_2.N(arrayOf<Any>(), null, callSaveableInit as Function0<*>, composer, 3072, 6) as h0_2
        composer.U(1213671428)
        var callNumberValue = composer.K()
        if (callNumberValue === empty) {
            callNumberValue = G.d_2.z("")
            composer.e0(callNumberValue)
        }
        val callNumberState = callNumberValue as h0_2
        composer.s()
        // ValueCallback(0, ...) writes call results into callNumberState and is rebuilt only when
        // callManager changes.
        val callNumberContract = n_2(5)
        composer.U(1213677203)
        val callManagerChanged = composer.h(callManager)
        var callNumberResult = composer.K()
        if (callManagerChanged || callNumberResult === empty) {
            callNumberResult = ValueCallback(0, callManager, callNumberState)
            composer.e0(callNumberResult)
        }
        composer.s()
        val callNumberLauncher: c.i_2 =
            a.b_2.Z(callNumberContract, callNumberResult as Function1<*, *>, composer, 0)
        // The call input, name and note launchers all use CallResult. The last argument (0, 1 or
        // 2) and the target state (input, name or note text) differ between them.
        val callInputContract = n_2(4)
        composer.U(1213686997)
        val callInputChanged = composer.h(callManager) or composer.h(context)
        var callInputResult = composer.K()
        if (callInputChanged || callInputResult === empty) {
            callInputResult = CallResult(callManager, context, callInputState, 0)
            composer.e0(callInputResult)
        }
        composer.s()
        val callInputLauncher: c.i_2 = a.b_2.Z(callInputContract, callInputResult as Function1<*, *>, composer, 0)
        composer.U(1213716420)
        var callNoteValue = composer.K()
        if (callNoteValue === empty) {
            callNoteValue = G.d_2.z("")
            composer.e0(callNoteValue)
        }
        val callNoteState = callNoteValue as h0_2
        var callNameValue = k_2.f(1213718852, composer)
        if (callNameValue === empty) {
            callNameValue = G.d_2.z("")
            composer.e0(callNameValue)
        }
        val callNameState = callNameValue as h0_2
        composer.s()
        val callNameContract = n_2(4)
        composer.U(1213725320)
        val callNameChanged = composer.h(context) or composer.h(callManager)
        var callNameResult = composer.K()
        if (callNameChanged || callNameResult === empty) {
            callNameResult = CallResult(callManager, context, callNameState, 1)
            composer.e0(callNameResult)
        }
        composer.s()
        val callNameLauncher: c.i_2 = a.b_2.Z(callNameContract, callNameResult as Function1<*, *>, composer, 0)
        val callNoteContract = n_2(5)
        composer.U(1213740270)
        val callNoteChanged = composer.h(callManager) or composer.h(context)
        var callNoteResult = composer.K()
        if (callNoteChanged || callNoteResult === empty) {
            callNoteResult = CallResult(callManager, context, callNoteState, 2)
            composer.e0(callNoteResult)
        }
        composer.s()
        val callNoteLauncher: c.i_2 = a.b_2.Z(callNoteContract, callNoteResult as Function1<*, *>, composer, 0)
        val exportContract = n_2(4)
        composer.U(1213764586)
        val exportChanged = composer.h(scope) or composer.h(manager) or composer.h(context)
        var exportResult = composer.K()
        if (exportChanged || exportResult === empty) {
            // Export and import both use FileResult, but with a different argument order: the
            // export form takes both states before scope and manager, and the import form puts the
            // data state last.
            exportResult = FileResult(context, exportUriState as androidx.compose.runtime.MutableState<String?>, exportDataState as androidx.compose.runtime.MutableState<(() -> Unit)?>, scope, manager)
            composer.e0(exportResult)
        }
        composer.s()
        val exportLauncher: c.i_2 = a.b_2.Z(exportContract, exportResult as Function1<*, *>, composer, 0)
        val importContract = n_2(5)
        composer.U(1213801181)
        val importChanged = composer.h(scope) or composer.h(manager) or composer.h(context)
        var importResult = composer.K()
        if (importChanged || importResult === empty) {
            importResult = FileResult(context, importUriState as androidx.compose.runtime.MutableState<String?>, scope, manager, importDataState as androidx.compose.runtime.MutableState<(() -> Unit)?>)
            composer.e0(importResult)
        }
        composer.s()
        val importLauncher: c.i_2 = a.b_2.Z(importContract, importResult as Function1<*, *>, composer, 0)
        // The Bluetooth effect's key is just the bluetoothAn flag. It also receives treeState and
        // the device list holder, typed as a mutable list of discovered desktops.
        val bluetoothAn = (treeState.value as Baumzustand).bluetoothAn
        composer.U(1213810634)
        val bluetoothChanged = composer.f(treeState) or composer.h(context) or composer.h(manager)
        var bluetoothEffect = composer.K()
        if (bluetoothChanged || bluetoothEffect === empty) {
            bluetoothEffect = BluetoothEffect(treeState, bluetoothDevicesState as androidx.compose.runtime.MutableState<List<app.sync2.DiscoveredDesktop>>, manager, context)
            composer.e0(bluetoothEffect)
        }
        composer.s()
        N_2.c(composer, bluetoothAn, bluetoothEffect as Function2<*, *, *>)
        val openFileContract = n_2(2)
        composer.U(1213824482)
        val openFileChanged = composer.h(scope) or composer.h(context)
        var openFileResult = composer.K()
        if (openFileChanged || openFileResult === empty) {
            // Variant 0 of LoadingResult serves the file picker and variant 1, further down, the
            // folder picker. Both share the same loading flag and loaded-file state, so whichever
            // finishes last determines what the body sees.
            openFileResult = LoadingResult(scope, loadingState as androidx.compose.runtime.MutableState<Boolean>, context, loadedFileState, 0)
            composer.e0(openFileResult)
        }
        composer.s()
        val openFileLauncher: c.i_2 = a.b_2.Z(openFileContract, openFileResult as Function1<*, *>, composer, 0)
        val backupImportContract = n_2(1)
        composer.U(1213881994)
        // Rebuilt when the pending import state, scope, store or context changes; the callback
        // gets both running flags together with the backup import URI and the pending import
        // state.
        val backupImportChanged = composer.f(pendingImportState) or composer.h(scope) or composer.h(ablage) or
            composer.h(context)
        var backupImportResult = composer.K()
        if (backupImportChanged || backupImportResult === empty) {
            backupImportResult = ImportFileResult(
                backupImportUriState,
                pendingImportState,
                scope,
                importRunningState,
                context,
                ablage,
                exportRunningState,
            )
            composer.e0(backupImportResult)
        }
        composer.s()
        val backupImportLauncher: c.i_2 =
            a.b_2.Z(backupImportContract, backupImportResult as Function1<*, *>, composer, 0)
        val importText = readPendingImport(pendingImportState)
        composer.U(1213891806)
        // The password dialog appears only while a pending import text is present;
        // DialogDismiss(…, 0) receives both the pending text and the password holder.
        if (importText != null) {
            composer.U(-1737303396)
            val importPendingChanged = composer.f(pendingImportState)
            var dismissValue = composer.K()
            if (importPendingChanged || dismissValue === empty) {
                dismissValue = DialogDismiss(pendingImportState, importPasswordState, 0)
                composer.e0(dismissValue)
            }
            val onDismiss = dismissValue as Function0<*>
            composer.s()
            M0_2.a(
                onDismiss,
                t_2.b(
                    277451195,
                    ImportConfirmButton(
                        pendingImportState,
                        importPasswordState,
                        importRunningState,
                        exportRunningState,
                        context,
                        ablage,
                        importText,
                        scope,
                    ),
                    composer,
                ),
                null,
                t_2.b(-195784455, app.sync.ButtonBarLambda(pendingImportState, importPasswordState, 0), composer),
                null,
                FixedContent.importTitle,
                t_2.b(-905637930, DialogText(0, importPasswordState), composer),
                null, 0L, 0L, 0L, 0L, 0.0f, null, composer, 1772592, 0, 16276,
            )
        }
        composer.s()
        val backupExportContract = n_2(2)
        composer.U(1213924792)
        var backupExportResult = composer.K()
        // Kept without keys because all its arguments are holders stored above for the life of
        // this composition; its launcher is the only one passed 48 instead of 0.
        if (backupExportResult === empty) {
            backupExportResult = ExportResult(backupUriState, backupPayloadState, exportRunningState, 0)
            composer.e0(backupExportResult)
        }
        composer.s()
        val backupExportLauncher: c.i_2 =
            a.b_2.Z(backupExportContract, backupExportResult as Function1<*, *>, composer, 48)
        val backupFolderContract = n_2(3)
        composer.U(1213933279)
        val backupManagerChanged = composer.h(backupManager)
        var backupFolderResult = composer.K()
        // Rebuilt only when the backup manager instance changes; the folder result needs nothing
        // else.
        if (backupManagerChanged || backupFolderResult === empty) {
            backupFolderResult = BackupFolderResult(backupManager, 0)
            composer.e0(backupFolderResult)
        }
        composer.s()
        val backupFolderLauncher: c.i_2 =
            a.b_2.Z(backupFolderContract, backupFolderResult as Function1<*, *>, composer, 0)
        val openFolderContract = n_2(3)
        composer.U(1213940989)
        val openFolderChanged = composer.h(scope) or composer.h(context)
        var openFolderResult = composer.K()
        if (openFolderChanged || openFolderResult === empty) {
            openFolderResult = LoadingResult(scope, loadingState as androidx.compose.runtime.MutableState<Boolean>, context, loadedFileState, 1)
            composer.e0(openFolderResult)
        }
        composer.s()
        val openFolderLauncher: c.i_2 =
            a.b_2.Z(openFolderContract, openFolderResult as Function1<*, *>, composer, 0)
        val attachmentContract = n_2(2)
        composer.U(1213956624)
        // The attachment callback is rebuilt when the attachment target state, scope, context or
        // store changes, and it writes into pendingAttachmentState.
        val attachmentChanged = composer.f(attachmentTargetState) or composer.h(scope) or composer.h(context) or
            composer.h(ablage)
        var attachmentResult = composer.K()
        if (attachmentChanged || attachmentResult === empty) {
            attachmentResult = ResultCallback(scope, attachmentTargetState, ablage, context, pendingAttachmentState)
            composer.e0(attachmentResult)
        }
        composer.s()
        val attachmentLauncher: c.i_2 =
            a.b_2.Z(attachmentContract, attachmentResult as Function1<*, *>, composer, 0)
        val fileActionContract = n_2(0)
        composer.U(1214007254)
        // ActionCallback(0, ...) handles the file action launcher's result. The note editor
        // further down builds another ActionCallback that starts this launcher, so the two share
        // pendingFileActionState.
        val fileActionChanged = composer.h(ablage) or composer.f(pendingFileActionState) or composer.h(scope) or
            composer.h(context)
        var fileActionResult = composer.K()
        if (fileActionChanged || fileActionResult === empty) {
            fileActionResult = ActionCallback(0, ablage, scope, pendingFileActionState, context)
            composer.e0(fileActionResult)
        }
        composer.s()
        val fileActionLauncher: c.i_2 =
            a.b_2.Z(fileActionContract, fileActionResult as Function1<*, *>, composer, 0)
        val partnerImportContract = n_2(2)
        composer.U(1214030931)
        // Rebuilt when the scope, context or manager changes; partner imports need only these
        // three.
        val partnerImportChanged = composer.h(scope) or composer.h(context) or composer.h(manager)
        var partnerImportResult = composer.K()
        if (partnerImportChanged || partnerImportResult === empty) {
            partnerImportResult = PartnerImportResult(scope, context, manager)
            composer.e0(partnerImportResult)
        }
        composer.s()
        val partnerImportLauncher: c.i_2 =
            a.b_2.Z(partnerImportContract, partnerImportResult as Function1<*, *>, composer, 0)
        // Label per active partner: its name (or its id when the name is blank), plus its info if set.
        val partnerLabels = (treeState.value as Baumzustand).partner
            .filter { it.bestaetigt }
            .map { partner ->
                var name = partner.name
                // A blank name, including one made only of spaces, falls back to the partner's
                // kennung, so a label is never blank when kennung is set.
                if (name.isBlank()) {
                    name = partner.kennung
                }
                val info = partner.adresse
                // An empty or blank adresse adds nothing. For example, name "Ana" with adresse
                // "Lab" gives "Ana  ·  Lab", and a blank name with kennung "p1" and no adresse
                // gives "p1".
                val suffix = if (!info.isBlank()) "  \u00b7  " + info else ""
                // Each pair maps the partner's kennung to its label, and only confirmed
                // (bestaetigt) partners are included.
                partner.kennung to name + suffix
            }
        composer.U(1214065127)
        // A time draft replaces the whole screen with a scaffold holding only the time editor; no
        // other editor, scan dialog or main screen is built in this pass.
        if (zeitEntwurf != null) {
            S0_2.a(
                null, FixedContent.timeTopBar, null, null, null, 0, 0L, 0L, null,
                t_2.b(
                    -792982437,
                    TimeEditorContent(zeitEntwurf, ablage, scope, context, manager, busyState),
                    composer,
                ),
                composer, 805306416, 509,
            )
            // The s() here keeps the U/s calls paired on this early exit, as the s() after the
            // block does on the normal path.
            composer.s()
            // The restart registered on each exit carries the same three holders and changed
            // value; only the last argument (0 to 3) tells the four exit points apart.
            composer.t()?.f(MainContentRestart(openEntryId as runtime.StateCell, sharedIntent as runtime.StateCell, openRequest as runtime.StateCell, changed, 0))
            return
        }
        composer.s()
        composer.U(1214118449)
        // The task editor is reached only when there is no time draft. It gets the task list from
        // the store and the partner labels for sharing choices.
        if (aufgabe != null) {
            val items = (bestandState.value as Bestand).aufgaben
            val busy = isBusy(busyState)
            composer.U(1214127380)
            // The task form of EditorSaveAction takes context before scope and manager last; the
            // note form below takes manager second, so the argument order must match the target
            // form.
            val editorSaveChanged = composer.h(ablage) or composer.h(scope) or composer.h(context) or
                composer.h(manager)
            var editorSaveValue = composer.K()
            if (editorSaveChanged || editorSaveValue === empty) {
                editorSaveValue = EditorSaveAction(ablage, context, scope, busyState, manager)
                composer.e0(editorSaveValue)
            }
            val onSave = editorSaveValue as Function1<*, *>
            composer.s()
            composer.U(1214123070)
            val ablageChanged = composer.h(ablage)
            var editorChangeValue = composer.K()
            if (ablageChanged || editorChangeValue === empty) {
                // EditorChangeAction uses variant 0 for tasks and 1 for notes, with the same store
                // and busy flag.
                editorChangeValue = EditorChangeAction(ablage, busyState, 0)
                composer.e0(editorChangeValue)
            }
            val onChange = editorChangeValue as Function1<*, *>
            composer.s()
            composer.U(1214139930)
            // The close action depends on the current task as well as the draft state, so opening
            // another task rebuilds it.
            val editorCloseChanged = composer.f(entwurfState) or composer.h(scope) or composer.h(context) or
                composer.h(manager) or composer.h(aufgabe) or composer.h(ablage)
            var editorCloseValue = composer.K()
            if (editorCloseChanged || editorCloseValue === empty) {
                editorCloseValue = EditorCloseAction(entwurfState, context, aufgabe, ablage, scope, busyState, manager)
                composer.e0(editorCloseValue)
            }
            val onClose = editorCloseValue as Function0<*>
            val editorConfirmChanged = k_2.v(composer, 1214149914, scope) or composer.h(context) or
                composer.h(manager) or composer.h(ablage) or composer.h(aufgabe)
            var editorConfirmValue = composer.K()
            if (editorConfirmChanged || editorConfirmValue === empty) {
                editorConfirmValue = ConfirmAction(ablage, aufgabe, context, manager, scope, busyState)
                composer.e0(editorConfirmValue)
            }
            val onConfirm = editorConfirmValue as Function1<*, *>
            composer.s()
            // After the task editor the function returns, so a pending scan mode or the main
            // scaffold is not shown until the draft's aufgabe is null again.
            a.a_2.b(aufgabe, items, partnerLabels, onSave, onChange, busy, onClose, onConfirm, null, composer, 0)
            composer.s()
            composer.t()?.f(MainContentRestart(openEntryId as runtime.StateCell, sharedIntent as runtime.StateCell, openRequest as runtime.StateCell, changed, 1))
            return
        }
        composer.s()
        composer.U(1214167447)
        // The note editor is reached only with neither a time draft nor a task draft, and it gets
        // the pending attachment along with the editor callbacks.
        if (notiz != null) {
            val busy = isBusy(busyState)
            val attachment = readPendingAttachment(pendingAttachmentState)
            composer.U(1214173117)
            val editorSaveChanged = composer.h(ablage) or composer.h(scope) or composer.h(context) or
                composer.h(manager)
            var editorSaveValue = composer.K()
            if (editorSaveChanged || editorSaveValue === empty) {
                editorSaveValue = EditorSaveAction(ablage, manager, scope, busyState, context)
                composer.e0(editorSaveValue)
            }
            val onSave = editorSaveValue as Function1<*, *>
            composer.s()
            composer.U(1214168891)
            val ablageChanged = composer.h(ablage)
            var editorChangeValue = composer.K()
            if (ablageChanged || editorChangeValue === empty) {
                editorChangeValue = EditorChangeAction(ablage, busyState, 1)
                composer.e0(editorChangeValue)
            }
            val onChange = editorChangeValue as Function1<*, *>
            composer.s()
            composer.U(1214185818)
            val editorCloseChanged = composer.f(entwurfState) or composer.h(scope) or composer.h(context) or
                composer.h(manager) or composer.h(ablage) or composer.h(notiz)
            var editorCloseValue = composer.K()
            if (editorCloseChanged || editorCloseValue === empty) {
                editorCloseValue = EditorCloseAction(entwurfState, ablage, notiz, scope, busyState, context, manager)
                composer.e0(editorCloseValue)
            }
            val onClose = editorCloseValue as Function0<*>
            val editorConfirmChanged = k_2.v(composer, 1214191601, scope) or composer.h(context) or
                composer.h(manager) or composer.h(ablage) or composer.h(notiz)
            var editorConfirmValue = composer.K()
            if (editorConfirmChanged || editorConfirmValue === empty) {
                editorConfirmValue = ConfirmAction(ablage, notiz, manager, scope, busyState, context)
                composer.e0(editorConfirmValue)
            }
            val onConfirm = editorConfirmValue as Function1<*, *>
            composer.s()
            composer.U(1214203145)
            val contextChanged3 = composer.h(context)
            var contextActionValue = composer.K()
            if (contextChanged3 || contextActionValue === empty) {
                // ContextAction(context, 0) depends only on the context and is rebuilt when that
                // changes.
                contextActionValue = ContextAction(context, 0)
                composer.e0(contextActionValue)
            }
            val onContextAction = contextActionValue as Function1<*, *>
            // This ActionCallback starts fileActionLauncher, so it must be rebuilt whenever that
            // launcher object changes.
            val fileActionChanged2 = k_2.v(composer, 1214210935, scope) or composer.h(context) or
                composer.f(pendingFileActionState) or composer.h(fileActionLauncher)
            var fileActionValue = composer.K()
            if (fileActionChanged2 || fileActionValue === empty) {
                fileActionValue = ActionCallback(scope, context, fileActionLauncher, pendingFileActionState)
                composer.e0(fileActionValue)
            }
            val onFileAction = fileActionValue as Function1<*, *>
            composer.s()
            composer.U(1214230743)
            val pickChanged = composer.f(attachmentTargetState) or composer.h(notiz) or
                composer.h(attachmentLauncher)
            var pickValue = composer.K()
            if (pickChanged || pickValue === empty) {
                // AttachmentPick ties the current note to the attachment launcher and the target
                // state, so the later attachment result can be matched to this note.
                pickValue = AttachmentPick(notiz, attachmentLauncher, attachmentTargetState, 0)
                composer.e0(pickValue)
            }
            val onPickAttachment = pickValue as Function0<*>
            // Kept without keys because its only input, pendingAttachmentState, is stored for the
            // life of this composition.
            var clearValue = k_2.f(1214240126, composer)
            if (clearValue === empty) {
                clearValue = ClearState(0, pendingAttachmentState)
                composer.e0(clearValue)
            }
            val onAttachmentHandled = clearValue as Function0<*>
            composer.s()
            composer.U(1214242529)
            val notizChanged = composer.h(ablage) or composer.h(notiz)
            var notizValue = composer.K()
            if (notizChanged || notizValue === empty) {
                // ValueCallback(1, ...) handles changes to the current note and is rebuilt when
                // the store or the note object changes.
                notizValue = ValueCallback(1, ablage, notiz)
                composer.e0(notizValue)
            }
            val onNotizChange = notizValue as Function1<*, *>
            composer.s()
            a.b_2.g(
                notiz, partnerLabels, onSave, onChange, busy, onClose, onConfirm, onContextAction, onFileAction,
                onPickAttachment, attachment, onAttachmentHandled, onNotizChange, null, composer, 0, 48,
            )
            composer.s()
            composer.t()?.f(MainContentRestart(openEntryId as runtime.StateCell, sharedIntent as runtime.StateCell, openRequest as runtime.StateCell, changed, 2))
            return
        }
        composer.s()
        // The scan dialog is not an early exit: it is built in addition to the main scaffold that
        // follows.
        val mode = readScanMode(scanModeState)
        composer.U(1214258301)
        if (mode != null) {
            // Only mode 1 selects the rescan form; any other non-null value shows the ordinary
            // scan dialog.
            val rescan = mode.toInt() == 1
            val scan = readScanState(scanState)
            composer.U(-1736933718)
            val scanChanged = composer.h(scanSettings) or composer.f(scanState) or composer.h(context)
            var scanResultValue = composer.K()
            if (scanChanged || scanResultValue === empty) {
                // This four-argument ActionCallback handles scan results with the scan settings,
                // the scan state and scanModeState; ClearState(1, ...) does the same for
                // dismissal.
                scanResultValue = ActionCallback(scanSettings, scanState, scanModeState, context)
                composer.e0(scanResultValue)
            }
            val onScanResult = scanResultValue as Function1<*, *>
            var scanDismissValue = k_2.f(-1736927013, composer)
            if (scanDismissValue === empty) {
                scanDismissValue = ClearState(1, scanModeState)
                composer.e0(scanDismissValue)
            }
            val onScanDismiss = scanDismissValue as Function0<*>
            composer.s()
            ScanDialogs.ScanDialog(rescan, scan, onScanResult, onScanDismiss, composer, 3072)
        }
        composer.s()
        // The main scaffold: the top bar gets tab, call and store state and can set the scan mode;
        // the bottom bar gets focus, tab and store state; the body receives every launcher and
        // holder built above.
        S0_2.a(
            null,
            t_2.b(
                -11564392,
                MainTopBar(tabState, callState, callManager, bestandState, context, scanModeState, 1),
                composer,
            ),
            t_2.b(132845303, MainBottomBar(focusTargetState, tabState, bestandState, 0), composer),
            null, null, 0, 0L, 0L, null,
            t_2.b(
                -1414824467,
                MainBody(
                    tabState, focusTargetState, onResult, context, swipePreferences, swipeState, onStore, ablage,
                    bestandState, scope, callManager, manager, verbindungen, treeState, openFileLauncher,
                    openFolderLauncher, callLauncher, callSaveableState, callInputLauncher, callNumberLauncher,
                    callNoteLauncher, callState, callNameLauncher, partnerLauncher, exportLauncher, importLauncher,
                    partnerImportLauncher, sharedText, sharedIntent, intent, journal, journalState,
                    backupImportLauncher, backupExportLauncher, backupFolderLauncher, backupManager,
                    restoreRunningState, scanState, loadedFileState, loadingState, scanResultsState,
                    bluetoothDevicesState, menuOpenState, partnerEvents, callNumberState, callInputState,
                    callNoteState, callNameState, importDataState, exportDataState, exportUriState, importUriState,
                    pairingBusyState, pairingOfferState, backupUriState, backupPayloadState, importRunningState,
                    exportRunningState, backupImportUriState, backupState,
                ),
                composer,
            ),
            composer, 805306800, 505,
        )
    }
    // Also reached after the skip branch, so a restart is registered whether or not the body ran.
    composer.t()?.f(MainContentRestart(openEntryId as runtime.StateCell, sharedIntent as runtime.StateCell, openRequest as runtime.StateCell, changed, 3))
}

/** Runs [action] in the background unless another such action is still busy. */
fun runBusy(scope: CoroutineScope, busy: h0_2, context: Context, manager: PartnerManager, action: Function0<*>) {
    // A busy flag that is already true drops the request silently; there is no queue.
    if (isBusy(busy)) {
        return
    }
    // The flag is set before the launch, so a second call made before the task starts already sees
    // busy and returns. Nothing in this function clears the flag again.
    busy.value = true
    @Suppress("UNCHECKED_CAST")
    scope.launch(block = BusyTask(scope, action, context, manager, busy) as suspend CoroutineScope.() -> Unit)
}

/**
 * Starts a pairing task for request in scope. defaults is a bit mask: 0x40 forces the first option
 * to false and 0x80 forces the second to false, whatever the caller passed.
 */
fun startPairing(
    scope: CoroutineScope,
    busy: h0_2,
    offer: h0_2,
    manager: PartnerManager,
    context: Context,
    request: String,
    first: Boolean,
    second: Boolean,
    defaults: Int,
) {
    // With defaults 0x80 and first true, firstOption stays true and secondOption becomes false;
    // with 0xC0 both are false.
    val firstOption = if ((defaults and 0x40) != 0) false else first
    val secondOption = if ((defaults and 0x80) != 0) false else second
    // The task starts only when the busy flag is false and no offer is present. Both values are
    // cast directly, so a holder with another value type throws here.
    if (!(busy.value as Boolean) && (offer.value as PairingOffer?) == null) {
        // Setting busy before the launch keeps repeated taps from starting a second pairing task;
        // PairingTask receives the busy and offer holders.
        busy.value = true
        @Suppress("UNCHECKED_CAST")
        scope.launch(
            block = PairingTask(manager, request, firstOption, secondOption, offer, context, busy)
                as suspend CoroutineScope.() -> Unit,
        )
    }
}

/** startPairing under the name PersonalSyncAction's launchActionTask calls, its first option named [force]. */
fun launchAction(scope: CoroutineScope, busy: h0_2, offer: h0_2, manager: PartnerManager, context: Context, request: String, force: Boolean = false) =
    startPairing(scope, busy, offer, manager, context, request, force, false, 0x80)

/**
 * Compares with 0, which is PackageManager.PERMISSION_GRANTED, so both contact permissions must be
 * granted; either one missing gives false.
 */
fun hasContactsPermission(context: Context): Boolean {
    return context.checkSelfPermission("android.permission.READ_CONTACTS") == 0 &&
        context.checkSelfPermission("android.permission.WRITE_CONTACTS") == 0
}

fun readPairingOffer(state: h0_2): PairingOffer? {
    return state.value as PairingOffer?
}

fun readPendingImport(state: h0_2): String? {
    return state.value as String?
}

/**
 * Writes the Boolean into the state; setToggle does the same with a narrower parameter type.
 */
fun setSwitch(state: h0_2, value: Boolean) {
    state.value = value
}

/**
 * The in-projection accepts a MutableState of Boolean, Boolean? or Any?, since each of them can
 * store a Boolean.
 */
fun setToggle(state: androidx.compose.runtime.MutableState<in Boolean>, value: Boolean) {
    state.value = value
}

fun readScanState(state: h0_2): ScanState? {
    return state.value as ScanState?
}

/**
 * A non-null value chooses the scan dialog, and 1 chooses its rescan form.
 */
fun readScanMode(state: h0_2): Int? {
    return state.value as Int?
}

fun readCallState(state: h0_2): CallState {
    return state.value as CallState
}

/**
 * Going through Number accepts any numeric value in the holder; a non-numeric value throws
 * ClassCastException.
 */
fun readSelectedTab(state: h0_2): Int {
    return (state.value as Number).toInt()
}

/**
 * The tab comes first in the parameter list, before the holder.
 */
fun setSelectedTab(tab: Int, state: h0_2) {
    state.value = tab
}

fun readEntwurf(state: h0_2): EditorEntwurf {
    return state.value as EditorEntwurf
}

fun isBusy(state: h0_2): Boolean {
    return state.value as Boolean
}

fun readPendingAttachment(state: h0_2): PendingAttachment? {
    return state.value as PendingAttachment?
}

/**
 * Always uses the long toast duration.
 */
fun showToast(context: Context, text: String) {
    Toast.makeText(context, text, Toast.LENGTH_LONG).show()
}

// The extension forms many callers use (context.showToast(..), context.hasContactsPermission(),
// context.hasBluetoothPermission): they hand on to the functions above.
@JvmName("showToastOn")
fun Context.showToast(text: String) = showToast(this, text)

/**
 * On the JVM the extension and the two-parameter function would both be a static
 * hasContactsPermission(Context), so the extension gets its own JVM name, as the showToast
 * extension does.
 */
@JvmName("hasContactsPermissionOn")
fun Context.hasContactsPermission() = hasContactsPermission(this)

/**
 * A property getter gets the JVM name getHasBluetoothPermission, which does not clash with the
 * function it calls.
 */
val Context.hasBluetoothPermission: Boolean get() = hasBluetoothPermission(this)

/** Centered spinner with a caption while the app starts. */
fun LoadingScreen(changed: Int, composer: p_2) {
    // Takes no parameters of its own, so the skip check needs only changed being 0 and
    // composer.B() being true.
    composer.W(-1626493355)
    if (changed == 0 && composer.B()) {
        composer.P()
    } else {
        // A box filling the size available to it holds a column whose horizontal alignment is
        // center; inside the column are a spinner, a 16f spacer and a text from a string resource.
        val modifier = S.n_2.a
        val fill: FillElement = androidx.compose.foundation.layout.c_2.b
        val boxPolicy: F_2 = r.n_2.e(S.b_2.e, false)
        val boxHash = composer.P
        val boxLocals: t0_2 = composer.m()
        val boxModifier: q_2 = S.a_2.d(composer, fill)
        val constructor: j_2 = o0.k_2.b
        // Each layout level repeats the same steps: Y(), a branch on O_3, then measure policy,
        // locals, the hash (only when O_3 or the stored hash differs) and the modifier, all
        // through the setters from o0.k_2.
        composer.Y()
        if (composer.O_3) {
            composer.l(constructor)
        } else {
            composer.h0()
        }
        val setPolicy = o0.k_2.f
        G.d_2.G(composer, boxPolicy, setPolicy)
        val setLocals = o0.k_2.e
        G.d_2.G(composer, boxLocals, setLocals)
        val setHash = o0.k_2.g
        if (composer.O_3 || composer.K() != boxHash) {
            g0.a_2.x(boxHash, composer, boxHash, setHash)
        }
        val setModifier = o0.k_2.d
        G.d_2.G(composer, boxModifier, setModifier)
        val center: g_2 = S.b_2.n
        val columnPolicy: u_2 = r.s_2.a(r.j_2.c, center, composer, 48)
        val columnHash = composer.P
        val columnLocals: t0_2 = composer.m()
        val columnModifier: q_2 = S.a_2.d(composer, modifier)
        composer.Y()
        if (composer.O_3) {
            composer.l(constructor)
        } else {
            composer.h0()
        }
        G.d_2.G(composer, columnPolicy, setPolicy)
        G.d_2.G(composer, columnLocals, setLocals)
        if (composer.O_3 || composer.K() != columnHash) {
            g0.a_2.x(columnHash, composer, columnHash, setHash)
        }
        G.d_2.G(composer, columnModifier, setModifier)
        I0_2.a(0.0f, 0, 0, 0L, 0L, composer, null)
        r.c_2.b(composer, androidx.compose.foundation.layout.c_2.d(modifier, 16f))
        r1_2.b(
            t0.d_2.e(2131427838, composer), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
            null, null, composer, 0, 0, 131070,
        )
        // One p(true) for each of the two Y() calls above. A new layout level needs both its
        // opening sequence and one more p(true).
        composer.p(true)
        composer.p(true)
    }
    // Registered after the layout, even when the body was skipped; the restart keeps changed.
    composer.t()?.d = LoadingRestart(changed, 0)
}

/** Start failure screen with two texts and the buttons [erneut] and [schliessen]. */
fun StartError(art: StartFehlerArt, erneut: Function0<*>, schliessen: Function0<*>, composer: p_2, changed: Int) {
    // Same two-bits-per-parameter scheme as MainContent: art is checked with composer.f, the two
    // callbacks with composer.h, and 146 in the 0x93 mask means all three are unchanged.
    composer.W(823299533)
    var dirty = if ((changed and 6) == 0) {
        (if (composer.f(art)) 4 else 2) or changed
    } else {
        changed
    }
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composer.h(erneut)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (composer.h(schliessen)) 256 else 128)
    }
    if ((dirty and 0x93) == 146 && composer.B()) {
        composer.P()
    } else {
        val modifier = S.n_2.a
        // The outer box fills the space available to it with 32f padding, then a column holds two
        // texts from string resources, spacers of 12f and 24f, and a row of two buttons.
        val padded: q_2 = androidx.compose.foundation.layout.b_2.g(androidx.compose.foundation.layout.c_2.b, 32f)
        val boxPolicy: F_2 = r.n_2.e(S.b_2.e, false)
        val boxHash = composer.P
        val boxLocals: t0_2 = composer.m()
        val boxModifier: q_2 = S.a_2.d(composer, padded)
        val constructor: j_2 = o0.k_2.b
        composer.Y()
        if (composer.O_3) {
            composer.l(constructor)
        } else {
            composer.h0()
        }
        val setPolicy = o0.k_2.f
        G.d_2.G(composer, boxPolicy, setPolicy)
        val setLocals = o0.k_2.e
        G.d_2.G(composer, boxLocals, setLocals)
        val setHash = o0.k_2.g
        if (composer.O_3 || composer.K() != boxHash) {
            g0.a_2.x(boxHash, composer, boxHash, setHash)
        }
        val setModifier = o0.k_2.d
        G.d_2.G(composer, boxModifier, setModifier)
        val center: g_2 = S.b_2.n
        val columnPolicy: u_2 = r.s_2.a(r.j_2.c, center, composer, 48)
        val columnHash = composer.P
        val columnLocals: t0_2 = composer.m()
        val columnModifier: q_2 = S.a_2.d(composer, modifier)
        composer.Y()
        if (composer.O_3) {
            composer.l(constructor)
        } else {
            composer.h0()
        }
        G.d_2.G(composer, columnPolicy, setPolicy)
        G.d_2.G(composer, columnLocals, setLocals)
        if (composer.O_3 || composer.K() != columnHash) {
            g0.a_2.x(columnHash, composer, columnHash, setHash)
        }
        G.d_2.G(composer, columnModifier, setModifier)
        r1_2.b(
            t0.d_2.e(2131427837, composer), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
            null, null, composer, 0, 0, 131070,
        )
        // The same 12f gap goes between the two texts and between the two buttons.
        val gap = 12f
        r.c_2.b(composer, androidx.compose.foundation.layout.c_2.d(modifier, gap))
        r1_2.b(
            t0.d_2.e(2131427835, composer), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
            null, null, composer, 0, 0, 131070,
        )
        r.c_2.b(composer, androidx.compose.foundation.layout.c_2.d(modifier, 24f))
        // Third layout level, so this function closes with three p(true) calls where LoadingScreen
        // has two.
        val rowPolicy: r.i0_2 = r.h0_2.b(r.j_2.d, S.b_2.j, composer, 6)
        val rowHash = composer.P
        val rowLocals: t0_2 = composer.m()
        val rowModifier: q_2 = S.a_2.d(composer, modifier)
        composer.Y()
        if (composer.O_3) {
            composer.l(constructor)
        } else {
            composer.h0()
        }
        G.d_2.G(composer, rowPolicy, setPolicy)
        G.d_2.G(composer, rowLocals, setLocals)
        if (composer.O_3 || composer.K() != rowHash) {
            g0.a_2.x(rowHash, composer, rowHash, setHash)
        }
        G.d_2.G(composer, rowModifier, setModifier)
        // (dirty shr 3) and 0xe moves the erneut pair into the first-parameter bits of the button
        // call. For example a changed erneut, 32, becomes 4; schliessen uses shr 6, so 256 also
        // becomes 4.
        M0_2.b(
            erneut, null, false, null, null, null, null, null, null, FixedContent.retryLabel, composer,
            ((dirty shr 3) and 0xe) or 0x30000000, 510,
        )
        r.c_2.b(composer, androidx.compose.foundation.layout.c_2.n(gap))
        M0_2.b(
            schliessen, null, false, null, null, null, null, null, null, FixedContent.closeLabel, composer,
            ((dirty shr 6) and 0xe) or 0x30000000, 510,
        )
        composer.p(true)
        composer.p(true)
        composer.p(true)
    }
    // The restart keeps art, both callbacks and changed, so they are the same values when the
    // function runs again.
    composer.t()?.d = StartErrorRestart(art, erneut, schliessen, changed, 0)
}

/** Root of the activity: start states, onboarding and the partner link dialog. */
fun App(activity: MainActivity, openEntryId: p0_2, composer: p_2, changed: Int) {
    composer.W(2073608836)
    // The activity is checked with composer.h and openEntryId with composer.f. With both unchanged
    // dirty is 2|16 = 18, and the 0x13 mask test then allows the skip.
    var dirty = if ((changed and 6) == 0) {
        (if (composer.h(activity)) 4 else 2) or changed
    } else {
        changed
    }
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composer.f(openEntryId)) 32 else 16)
    }
    if ((dirty and 0x13) == 18 && composer.B()) {
        composer.P()
    } else {
        // The cast needs the activity's application to be a MagnolieApp, whose startZustand drives
        // all branches below.
        val startState = G.d_2.o((activity.application as MagnolieApp).startZustand, composer)
        composer.U(-1128953218)
        var onboardingValue = composer.K()
        val empty = G.l_2.a
        if (onboardingValue === empty) {
            // -1 once onboarding is done, otherwise the first step.
            onboardingValue = G.d_2.z(
                if (activity.getSharedPreferences("magnolie_ui_settings", 0)
                        .getBoolean("onboarding_completed_v1", false)
                ) -1 else 0,
            )
            composer.e0(onboardingValue)
        }
        val onboardingState = onboardingValue as h0_2
        composer.p(false)
        val link = activity.pairingDeepLink.value as String?
        composer.U(-1128948547)
        // The link is parsed again only when its text changes, and runCatching keeps a malformed
        // link from throwing during composition; a failure later counts as no link.
        val linkChanged = composer.f(link)
        var linkResult = composer.K()
        if (linkChanged || linkResult === empty) {
            linkResult = if (link != null) {
                runCatching { PartnerLinks.parse(link) }
            } else {
                null
            }
            composer.e0(linkResult)
        }
        val result = linkResult as Result<*>?
        composer.p(false)
        val start = startState.value as StartZustand
        val step = readOnboardingStep(onboardingState)
        composer.U(-1128943773)
        // The notification permission effect is keyed on the start state and the onboarding step,
        // so it runs again when startup finishes or a step is completed.
        val startChanged = composer.f(startState) or composer.h(activity)
        var startEffect = composer.K()
        if (startChanged || startEffect === empty) {
            startEffect = NotificationPermissionLambda(activity, startState as androidx.compose.runtime.State<StartZustand>, onboardingState as androidx.compose.runtime.State<Int>)
            composer.e0(startEffect)
        }
        composer.p(false)
        N_2.e(start, step, startEffect as Function2<*, *, *>, composer)
        composer.U(-1128930733)
        // The partner link effect is rebuilt when the parse result or the activity changes, and it
        // is keyed on the raw link text.
        val resultChanged = composer.h(result) or composer.h(activity)
        var linkEffect = composer.K()
        if (resultChanged || linkEffect === empty) {
            linkEffect = PartnerLinkEffect(result, activity)
            composer.e0(linkEffect)
        }
        composer.p(false)
        N_2.c(composer, link, linkEffect as Function2<*, *, *>)
        val startAgain = startState.value as StartZustand
        // The confirmed pairing value and the start state are the keys of PairingConfirmLambda, so
        // a new confirmation or a change in start state triggers it.
        val pendingAction = activity.confirmedPairing.value
        composer.U(-1128920759)
        val activityChanged = composer.h(activity) or composer.f(startState)
        var eventEffect = composer.K()
        if (activityChanged || eventEffect === empty) {
            eventEffect = PairingConfirmLambda(activity, startState as androidx.compose.runtime.State<StartZustand>)
            composer.e0(eventEffect)
        }
        composer.p(false)
        N_2.e(startAgain, pendingAction, eventEffect as Function2<*, *, *>, composer)
        val current = startState.value as StartZustand
        // Exactly one of the three start screens is built. Laden shows the loading screen, Bereit
        // the main content, and Fehler the error screen.
        if (current == StartZustand.Laden) {
            composer.U(-1128896626)
            LoadingScreen(0, composer)
            composer.p(false)
        } else if (current == StartZustand.Bereit) {
            composer.U(-1128895194)
            // (dirty shr 3) and 0xe moves the openEntryId pair from the 0x30 position into
            // MainContent's first-parameter position: a changed holder marked 32 arrives as 4. The
            // other two holders are always passed with their bits at zero.
            MainContent(openEntryId, p0_2(activity.customTarget), p0_2(activity.showTimeTracking), composer, (dirty shr 3) and 0xe)
            composer.p(false)
        } else {
            // Any start state other than the three handled here ends in
            // NoWhenBranchMatchedException after closing the open group.
            if (current !is StartZustand.Fehler) {
                composer.U(-1128898211)
                composer.p(false)
                throw NoWhenBranchMatchedException()
            }
            composer.U(-1128891831)
            val art = current.art
            composer.U(-1128889811)
            val retryChanged = composer.h(activity)
            var retryValue = composer.K()
            if (retryChanged || retryValue === empty) {
                // ActivityAction variant 0 is the retry action and variant 1 the close action;
                // both are rebuilt only when the activity changes.
                retryValue = ActivityAction(activity, 0)
                composer.e0(retryValue)
            }
            val onRetry = retryValue as Function0<*>
            composer.p(false)
            composer.U(-1128887625)
            val closeChanged = composer.h(activity)
            var closeValue = composer.K()
            if (closeChanged || closeValue === empty) {
                closeValue = ActivityAction(activity, 1)
                composer.e0(closeValue)
            }
            val onClose = closeValue as Function0<*>
            composer.p(false)
            StartError(art, onRetry, onClose, composer, 0)
            composer.p(false)
        }
        // The dialogs are checked against a fresh read of the start state and appear only over the
        // main content, never over the loading or error screens.
        if ((startState.value as StartZustand) == StartZustand.Bereit) {
            composer.U(-1128883556)
            // -1 marks onboarding as done. Any value from 0 upward is used directly as an index
            // into Onboarding.steps, so it must stay below that list's size.
            if ((onboardingState.value as Number).toInt() >= 0) {
                val onboardingStep = Onboarding.steps[(onboardingState.value as Number).toInt()] as OnboardingStep
                composer.U(-1128879611)
                var dismissValue = composer.K()
                if (dismissValue === empty) {
                    // Kept without keys; the dismiss lambda for onboarding does not depend on the
                    // activity or the step.
                    dismissValue = DefaultLambda(3)
                    composer.e0(dismissValue)
                }
                val onDismiss = dismissValue as Function0<*>
                composer.p(false)
                M0_2.a(
                    onDismiss,
                    t_2.b(588192434, DialogButton(1, activity, onboardingState), composer),
                    null,
                    t_2.b(47762928, DialogText(1, onboardingState), composer),
                    null,
                    t_2.b(-492666578, DialogButton(2, onboardingStep, onboardingState), composer),
                    t_2.b(1384602317, DialogBody(0, onboardingStep), composer),
                    null, 0L, 0L, 0L, 0L, 0.0f, null, composer, 1772598, 0, 16276,
                )
            }
            composer.p(false)
            // Both a missing link and a failed parse give null here, so only a successful parse
            // opens the partner dialog. It can appear together with the onboarding dialog.
            val partnerLink = result?.getOrNull() as PartnerLink?
            if (partnerLink != null) {
                composer.U(-2065232836)
                val dismissChanged = composer.h(activity)
                var dismissValue = composer.K()
                if (dismissChanged || dismissValue === empty) {
                    // ActivityAction variant 2 is used for dismissing the dialog, and
                    // ActivityDismissButton uses the same variant number for its button.
                    dismissValue = ActivityAction(activity, 2)
                    composer.e0(dismissValue)
                }
                val onDismiss = dismissValue as Function0<*>
                composer.p(false)
                M0_2.a(
                    onDismiss,
                    t_2.b(492372978, DialogButton(0, activity, partnerLink), composer),
                    null,
                    t_2.b(-1788748940, ActivityDismissButton(activity, 2), composer),
                    null,
                    FixedContent.partnerTitle,
                    t_2.b(1232019127, DialogBody(1, partnerLink), composer),
                    null, 0L, 0L, 0L, 0L, 0.0f, null, composer, 1772592, 0, 16276,
                )
            }
        }
    }
    composer.t()?.d = AppRestart(changed, 0, activity, openEntryId)
}

/**
 * Same Number cast as readSelectedTab, so -1 (done) and step indices both come back as Int.
 */
fun readOnboardingStep(state: h0_2): Int {
    return (state.value as Number).toInt()
}

fun hasBluetoothPermission(context: Context): Boolean {
    // BLUETOOTH_CONNECT is a runtime permission only from API level 31 onward, so every device
    // below that counts as permitted without a check.
    return Build.VERSION.SDK_INT < 31 || context.checkSelfPermission("android.permission.BLUETOOTH_CONNECT") == 0
}

/** True if one of the connections targets an endpoint in [keys] and is ready for the current tree state. */
fun hasMatchingConnection(context: Context, verbindungen: WischVerbindungen, treeState: h0_2, keys: List<*>): Boolean {
    // When PairingUi reports pairing as unavailable the answer is false without looking at any
    // connection.
    if (PairingUi.isAvailable(context)) {
        // Only Connection entries in fern are considered; an empty keys list can match none of
        // them, so the result is then false.
        val connections = verbindungen.fern.filterIsInstance<Connection>()
        // A connection counts only if its partner's kennung is in keys and passt accepts the
        // current tree state; a match on the key alone is not enough.
        return connections.any { connection: Connection ->
            keys.contains(connection.partner.kennung) &&
                connection.passt(treeState.value as Baumzustand)
        }
    }
    return false
}

fun readPairingRequest(state: h0_2): PairingRequest? {
    return state.value as PairingRequest?
}

fun readUri(state: h0_2): Uri? {
    return state.value as Uri?
}

fun readDeviceInfo(state: h0_2): DeviceInfo? {
    return state.value as DeviceInfo?
}
