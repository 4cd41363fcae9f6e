package screen

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import app.backup.AutoBackupSettings
import app.backup.BackupSettings
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import G.h0_2
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.material3.AlertDialog
import app.sync.DesktopSelectionHandler
import app.sync.LaunchIoJob
import app.sync.ResultHandler
import app.sync.SelectComputerReference
import app.sync.SettingsIntentAction
import app.sync2.SyncService
import app.ui.ComposeScreenLambda
import app.ui.ExportSettings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.deletion.ListDisplay
import app.sync.ActionLambda
import app.sync.FilterPredicate
import app.sync.ShowResultToastCoroutine
import app.sync.TaskSaveLambda
import app.ui.WischVerbindungen
import kotlinx.coroutines.withContext
import app.sync.ActionHandler2
import app.sync.ActionDispatcher2
import app.sync.DraftCreator
import app.sync.MimeTypeLauncher
import app.document.ImportResult
import app.lazy.SicherungsAbschnitt
import picker.PermissionRequester
import app.deletion.HierarchicalTask
import app.tasks.AsnReader
import app.deletion.TaskHierarchy
import app.deletion.TaskSwap
import app.ui.SwipeSettings
import io.gitlab.sylanor.magnolienotes.R
import io.gitlab.sylanor.magnolienotes.daten.Ablage
import app.sync.ScreenContent
import peers.PeerController
import io.gitlab.sylanor.magnolienotes.daten.Aufgabe
import io.gitlab.sylanor.magnolienotes.daten.Bestand
import io.gitlab.sylanor.magnolienotes.daten.Notiz
import io.gitlab.sylanor.magnolienotes.readSelectedTab
import io.gitlab.sylanor.magnolienotes.journal.Journal
import io.gitlab.sylanor.magnolienotes.journal.SnapshotManifest
import android.content.Context
import kotlinx.coroutines.CoroutineScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import app.contact.CategoryHost
import app.ui.PartnerActions
import components.AppTextField
import components.SecondaryButton
import app.ui.PartnerList
import app.ui.ReviewContentLambda
import app.ui.ActionButtonContent
import app.ui.ComposableContent
import app.ui.ContactsReader
import app.sync.ActionDispatchLambda
import app.sync.PermissionActionHandler
import app.sync.IdToggleLambda
import app.sync.ShareResultLambda
import androidx.compose.runtime.currentComposer
import kotlinx.coroutines.launch
import core.PairedDevice
import io.gitlab.sylanor.magnolienotes.daten.Baumzustand
import io.gitlab.sylanor.magnolienotes.daten.Partner

/**
 * The main scaffold's content: the screen of the selected tab inside the scaffold's padding. It
 * takes everything the tab screens are handed (states, launchers, callbacks, stores). The notes (tab
 * 0), the tasks (tab 1), the import from a file or folder (tab 2: the onboarding step of the menu's tab-2
 * entry describes it), the phone sync (tab 3, from the app menu), the settings (tab 4), the partners (tab 5)
 * and the time tracking (tab 6) show here.
 */
class MainBody(
    val tabState: h0_2,
    val focusTargetState: Any?,
    val onResult: Any?,
    val context: Any?,
    val swipePreferences: Any?,
    val swipeState: Any?,
    val onStore: Any?,
    val ablage: Any?,
    val bestandState: Any?,
    val scope: Any?,
    val callManager: Any?,
    val manager: Any?,
    val verbindungen: Any?,
    val treeState: Any?,
    val openFileLauncher: Any?,
    val openFolderLauncher: Any?,
    val callLauncher: Any?,
    val callSaveableState: Any?,
    val callInputLauncher: Any?,
    val callNumberLauncher: Any?,
    val callNoteLauncher: Any?,
    val callState: Any?,
    val callNameLauncher: Any?,
    val partnerLauncher: Any?,
    val exportLauncher: Any?,
    val importLauncher: Any?,
    val partnerImportLauncher: Any?,
    val sharedText: Any?,
    val sharedIntent: Any?,
    val intent: Any?,
    val journal: Any?,
    val journalState: Any?,
    val backupImportLauncher: Any?,
    val backupExportLauncher: Any?,
    val backupFolderLauncher: Any?,
    val backupManager: Any?,
    val restoreRunningState: Any?,
    val scanState: Any?,
    val loadedFileState: Any?,
    val loadingState: Any?,
    val scanResultsState: Any?,
    val bluetoothDevicesState: Any?,
    val menuOpenState: Any?,
    val partnerEvents: Any?,
    val callNumberState: Any?,
    val callInputState: Any?,
    val callNoteState: Any?,
    val callNameState: Any?,
    val importDataState: Any?,
    val exportDataState: Any?,
    val exportUriState: Any?,
    val importUriState: Any?,
    val pairingBusyState: Any?,
    val pairingOfferState: Any?,
    val backupUriState: Any?,
    val backupPayloadState: Any?,
    val importRunningState: Any?,
    val exportRunningState: Any?,
    val backupImportUriState: Any?,
    val backupState: Any?,
) : (PaddingValues, Composer, Int) -> Unit {
    override fun invoke(padding: PaddingValues, composer: Composer, changed: Int) {
        compose({ content(padding) }, composer, changed)
    }

    private val content: @Composable (PaddingValues) -> Unit = { padding ->
        Box(Modifier.fillMaxSize().padding(padding)) {
            when (readSelectedTab(tabState)) {
                2 -> SicherungsAbschnitt(
                    (loadedFileState as h0_2).value as ImportResult?, (loadingState as h0_2).value as Boolean,
                    { MimeTypeLauncher(openFileLauncher as PermissionRequester, 0)() }, { MimeTypeLauncher(openFolderLauncher as PermissionRequester, 1)() },
                )
                5 -> PartnerTab(manager as CategoryHost, (treeState as h0_2).value as Baumzustand, bluetoothDevicesState as h0_2, scope as CoroutineScope,
                    ActionHandler2(manager, exportLauncher as c.i_2, context as Context, exportDataState as h0_2),
                    PermissionActionHandler(partnerLauncher as c.i_2, scope, context, manager, bluetoothDevicesState), ((bestandState as h0_2).value as Bestand).notizen,
                    PermissionActionHandler(exportLauncher, context, scope, manager, exportUriState as h0_2), PermissionActionHandler(scope, manager, exportLauncher, context, exportDataState),
                    IdToggleLambda(scope, pairingBusyState as h0_2, pairingOfferState as h0_2, manager, context, exportLauncher, exportDataState))
                1 -> TasksTab(ablage as Ablage, bestandState as h0_2, scanState as h0_2, swipeState as h0_2, wischAbgleich(1))
                3 -> PhoneTab(context as Context, scope as CoroutineScope)
                6 -> @Suppress("UNCHECKED_CAST") TimeTab(ablage as Ablage, ((bestandState as h0_2).value as Bestand).zeiterfassung, onResult as (Any?) -> Any?, focusTargetState as h0_2)
                4 -> @Suppress("UNCHECKED_CAST") SettingsTab(
                    ablage as Ablage, (bestandState as h0_2).value as Bestand, journal as Journal,
                    (journalState as h0_2).value as List<SnapshotManifest>, scope as CoroutineScope, context as Context,
                    swipePreferences as app.ui.SwipePreferences, swipeState as h0_2,
                    backupImportLauncher as c.i_2, backupExportLauncher as c.i_2, backupUriState as h0_2,
                    backupPayloadState as h0_2, exportRunningState as h0_2, importRunningState as h0_2,
                    backupFolderLauncher as c.i_2, backupManager as BackupSettings, (backupState as State<*>).value as AutoBackupSettings,
                )
                0 -> {
                    NotesTab(ablage as Ablage, bestandState as h0_2, scanState as h0_2, swipeState as h0_2, wischAbgleich(0))
                    // Text shared into the app opens as a new note once; the share intent is then used up.
                    LaunchedEffect(sharedText) {
                        if (sharedText != null) {
                            (ablage as Ablage).setzeNotizEntwurf(sharedText as Notiz)
                            ActionLambda(4, sharedIntent, intent)()
                        }
                    }
                }
            }
            // The personal sync's deletion proposals wait for a decision above every tab.
            Loeschvorschlaege(ablage as Ablage, (bestandState as h0_2).value as Bestand)
        }
    }

    /**
     * The lists' swipe "Abgleichen" (kind 0 a note, 1 a task, as FilterPredicate reads them): an item that may sync
     * ([verbindungen]) goes to its partners, a task through TaskSaveLambda (replacing theirs), a note through its tree
     * share (CategoryHost.teileNotiz); then ShowResultToastCoroutine checks what still waits for them.
     */
    @Suppress("UNCHECKED_CAST")
    private fun wischAbgleich(kind: Int): (Any?) -> Unit = { eintrag ->
        val kontext = context as Context
        val item = (eintrag as? HierarchicalTask)?.task ?: eintrag
        // On the main thread, where the check's toast shows.
        if (FilterPredicate(verbindungen as WischVerbindungen, kontext, treeState as androidx.compose.runtime.MutableState<Any?>, kind)(item)) (scope as CoroutineScope).launch(Dispatchers.Main) {
            runCatching { if (item is Aufgabe) TaskSaveLambda(manager as CategoryHost, item, true) else withContext(Dispatchers.IO) { (manager as CategoryHost).teileNotiz((item as Notiz).id) } }
                .onFailure { io.gitlab.sylanor.magnolienotes.showToast(kontext, app.errors.ErrorFormatter.format(kontext, it)) }
            // A swiped note is shared already, so it went as a "notiz_sync".
            ShowResultToastCoroutine(kontext, SyncService.get(kontext), if (item is Aufgabe) "aufgabe" else "notiz_sync",
                (item as? Aufgabe)?.id ?: (item as Notiz).id, manager as CategoryHost, verbindungen).run()
        }
    }
}

/**
 * The notes tab: the notes list (components.ContactScreen, restarted by ScreenContent) with the
 * list display and the stored swipe actions; a tap opens the note in the editor, the button starts a new note
 * (DraftCreator).
 */
@Composable
private fun NotesTab(ablage: Ablage, bestandState: h0_2, anzeigeState: h0_2, swipeState: h0_2, abgleich: (Any?) -> Unit) {
    val bestand = bestandState.value as Bestand
    components.ContactScreen(
        bestand.notizen, bestand.notizbuecher, { ActionDispatcher2(10, ablage)(it) }, { DraftCreator(ablage, 1).invoke() }, abgleich,
        { ablage.loescheNotiz((it as Notiz).id) }, Modifier.fillMaxSize(), swipeState.value as SwipeSettings, anzeigeState.value as ListDisplay, {},
        currentComposer, 0,
    )
}

/**
 * The tasks tab: the stored tasks in app.tasks.AsnReader.ListContent with the list display and the
 * stored swipe actions; a tap opens the task, the box marks it done, up and down swap it with its
 * neighbour among its siblings (TaskSwap), delete removes it, the button starts a new task (DraftCreator).
 */
@Composable
private fun TasksTab(ablage: Ablage, bestandState: h0_2, anzeigeState: h0_2, swipeState: h0_2, abgleich: (Any?) -> Unit) {
    val aufgaben = (bestandState.value as Bestand).aufgaben
    // The swipe hands its callbacks the row (a HierarchicalTask), the row's own actions the task, untyped.
    val aufgabe = { zeile: Any? -> (zeile as? HierarchicalTask)?.task ?: zeile as Aufgabe }
    AsnReader.ListContent(
        aufgaben, { ablage.setzeAufgabenEntwurf(aufgabe(it)) },
        { eintrag, richtung ->
            val geschwister = TaskHierarchy.normalize(aufgaben).filter { it.parentUid == aufgabe(eintrag).parentUid }.sortedWith(TaskHierarchy.siblingComparator)
            val stelle = geschwister.indexOfFirst { it.uid == aufgabe(eintrag).uid } + (richtung as Int)
            geschwister.getOrNull(stelle)?.let { nachbar ->
                val tausch = TaskSwap(aufgabe(eintrag), nachbar)
                ablage.setzeAufgabe(tausch.apply(aufgabe(eintrag)))
                ablage.setzeAufgabe(tausch.apply(nachbar))
            }
        },
        DraftCreator(ablage, 0), { ablage.sichereAufgabe(aufgabe(it).copy(erledigt = !aufgabe(it).erledigt)) }, { _, _ -> }, abgleich,
        { ablage.loescheAufgabe(aufgabe(it).id) }, { ablage.loescheAufgabe(aufgabe(it).id) }, Modifier.fillMaxSize(),
        swipeState.value as SwipeSettings, anzeigeState.value as ListDisplay, {},
    )
}

/**
 * The partners tab: the tree's partners as cards with the mailbox's counts (app.ui.PartnerList), their
 * actions on the tree engine (PartnerActions; the contact sync switch through ActionHandler2 kind 1 with the
 * contacts permission launcher, whose result runs the waiting action) and the paired Bluetooth devices that the start lists
 * while the tree's Bluetooth is on (BluetoothEffect); below them the partner chosen by its details button with its removal
 * and a confirm (ActionButtonContent 1) before it goes, and its contacts synced now and imported; this install's
 * identity in the tree (ComposeScreenLambda kind 1:
 * name, key fingerprint, id, the tree service, its Bluetooth through [bluetooth], PermissionActionHandler mode 0, and
 * automatic WLAN) under the engine's messages (ComposableContent kind 0); a partner fetched from an address
 * (ScreenContent kind 13: ActionDispatchLambda branch 2); pairing by text (kind 7: this install's address, a partner's
 * pairing text redeemed, the own one shared); the devices found in the LAN with their connect (ContactsReader mode 1),
 * and the paired Bluetooth devices with theirs (EnableResultLambda kind 1);
 * deletion sync switched on only after its confirm (ActionButtonContent 0); the notes' shares with their removal (ShareResultLambda); then the inbox
 * (ReviewContentLambda kind 0) with its accept and reject, and the contact suggestions (kind 1; a deletion's confirm
 * sends it to the partner, a duplicate pair is kept together); the review of a partner's contact cards (ContactReview).
 * A partner's contacts synced now and imported ask for the contacts permission first (PermissionActionHandler modes 1
 * and 2 over the contacts launcher, whose result runs what waits), and so does a pairing text (IdToggleLambda), whose
 * offer the start's pairing dialog shows ([pairingOfferState], [pairingBusyState] of MainBody).
 * No screen reads the relay notice yet.
 */
@Composable
private fun PartnerTab(manager: CategoryHost, baum: Baumzustand, geraete: h0_2, scope: CoroutineScope, kontaktWahl: ActionHandler2,
    bluetooth: (Any?) -> Unit, notizen: List<Notiz>, kontakteJetzt: (Any?) -> Unit, kontaktImport: (Any?) -> Unit, paarungstext: (String, Boolean) -> Unit) {
    val context = androidx.compose.ui.platform.LocalContext.current
    val actions = remember(manager, scope) { PartnerActions(manager, scope, kontaktWahl, bluetooth, context, kontakteJetzt, kontaktImport, paarungstext) }
    val hinweis = remember { mutableStateOf(false) }
    val gewaehlt = remember { mutableStateOf<Partner?>(null) }
    val entfernen = remember { G.p0_2(mutableStateOf<Any?>(null)) }
    val name = remember { G.p0_2(mutableStateOf<Any?>(baum.name)) }
    val adresse = remember { G.p0_2(mutableStateOf<Any?>("")) }
    val paarungstext = remember { G.p0_2(mutableStateOf<Any?>("")) }
    val verbunden = remember { mutableStateOf<Any?>(null) }
    val freigabeWird = remember { mutableStateOf<String?>(null) }
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp)) {
        @Suppress("UNCHECKED_CAST")
        PartnerList(baum, actions, geraete.value as List<PairedDevice>, hinweis, gewaehlt)
        gewaehlt.value?.takeIf { g -> baum.partner.any { it.kennung == g.kennung } }?.let { partner ->
            Text(partner.name.ifBlank { partner.fallbackName() })
            // Its contacts synced now and imported (PartnerActionCallback 0 and 1), the card's other callbacks.
            SecondaryButton(stringResource(R.string.kontakte_abgleichen)) { app.ui.PartnerActionCallback(actions.eingang, partner, 0)() }
            SecondaryButton(stringResource(R.string.kontakte_importieren)) { app.ui.PartnerActionCallback(actions.eingang, partner, 1)() }
            SecondaryButton(stringResource(R.string.partner_entfernen)) { entfernen.value = partner.kennung }
            if (entfernen.value == partner.kennung) {
                androidx.compose.material3.AlertDialog(
                    { entfernen.value = null },
                    { ActionButtonContent(actions.eingang, partner.kennung, entfernen, 1)(G.p_2.of(currentComposer), 0) },
                    dismissButton = { androidx.compose.material3.TextButton({ entfernen.value = null }) { Text(stringResource(R.string.app_cancel)) } },
                    text = { Text(stringResource(R.string.partner_entfernen_frage, partner.name.ifBlank { partner.fallbackName() })) },
                )
            }
        }
        ComposableContent(actions.eingang, 0)(G.p_2.of(currentComposer), 0)
        ComposeScreenLambda(name, actions.eingang, if (baum.oeffentlich.isEmpty()) "" else app.contact.Fingerprints.of(baum.oeffentlich), baum)(G.p_2.of(currentComposer), 0)
        AppTextField(adresse.value as String, stringResource(R.string.partner_adresse)) { adresse.value = it }
        ScreenContent(13, remember(manager) { ActionDispatchLambda(scope, manager, context, 2) }, adresse)(G.p_2.of(currentComposer), 0)
        ScreenContent(7, actions.eingang, paarungstext)(G.p_2.of(currentComposer), 0)
        ContactsReader(1, actions.eingang, actions.gefunden.value, actions.sucht.value)(G.p_2.of(currentComposer), 0)
        // A paired Bluetooth device connected as a partner (EnableResultLambda kind 1: its tree's Bluetooth server names it).
        if (baum.bluetoothAn) @Suppress("UNCHECKED_CAST") for (geraet in geraete.value as List<PairedDevice>) {
            SecondaryButton(stringResource(R.string.geraet_verbinden, geraet.name)) { app.sync.EnableResultLambda(scope, manager, verbunden, context)(geraet.adresse) }
        }
        (actions.loeschAbgleichFrage.value as String?)?.let { kennung ->
            androidx.compose.material3.AlertDialog(
                { actions.loeschAbgleichFrage.value = null },
                { ActionButtonContent(actions.eingang, kennung, actions.loeschAbgleichFrage, 0)(G.p_2.of(currentComposer), 0) },
                dismissButton = { androidx.compose.material3.TextButton({ actions.loeschAbgleichFrage.value = null }) { Text(stringResource(R.string.app_cancel)) } },
                text = { Text(stringResource(R.string.loeschabgleich_frage, baum.partner.firstOrNull { it.kennung == kennung }?.let { it.name.ifBlank { it.fallbackName() } }.orEmpty())) },
            )
        }
        val geteilt = notizen.filter { it.baumFreigabe != null }
        if (geteilt.isNotEmpty()) Text(stringResource(R.string.freigaben_titel))
        for (notiz in geteilt) {
            Text(notiz.anzeigeTitel)
            SecondaryButton(stringResource(R.string.freigabe_entfernen), enabled = freigabeWird.value == null) {
                freigabeWird.value = notiz.baumFreigabe!!.id
                scope.launch { ShareResultLambda(manager, notiz.baumFreigabe.id, freigabeWird, context)() }
            }
        }
        ReviewContentLambda(baum, actions.eingang, 0)()
        ReviewContentLambda(baum, actions.eingang, 1)()
    }
    ContactReview(manager, baum, actions)
}

/**
 * The review of the contact cards in the tree's contact inbox (an accepted "kontakt_sync" brought them), the first
 * partner's: it opens when they come in, as a dialog with its groups (ComposeScreenLambda kind 2, the partner's id
 * as its text) and closes while a group's takeover runs; its confirm (ScreenContent kind 8) takes all the partner's cards
 * at once (ActionLambda 18), its cancel (ComposableContent kind 1) closes it until other cards come.
 */
@Composable
private fun ContactReview(manager: CategoryHost, baum: Baumzustand, actions: PartnerActions) {
    val partner = baum.kontaktEingang.firstOrNull()?.partnerId
    if (partner == null || actions.pruefungGeschlossen.value == baum.kontaktEingang || actions.uebernahme.value != null) return
    val karten = baum.kontaktEingang.filter { it.partnerId == partner }
    val gruppen = androidx.compose.runtime.produceState(emptyList<Any>(), karten) {
        value = kotlinx.coroutines.withContext(Dispatchers.IO) { manager.kontoEintraege(partner) }
    }.value
    AlertDialog(
        onDismissRequest = actions.eingang.contactImportCancelCallback,
        confirmButton = { ScreenContent(8, actions.eingang, app.contact.ImportPreview(partner))(G.p_2.of(currentComposer), 0) },
        dismissButton = { ComposableContent(actions.eingang, 1)(G.p_2.of(currentComposer), 0) },
        text = { Column(Modifier.verticalScroll(rememberScrollState())) {
            ComposeScreenLambda(2, gruppen, karten, actions.eingang, partner)(G.p_2.of(currentComposer), 0)
            // Per group: its partner's groups taken over (EntryFlagUpdater 0 keeps the opposite, gruppenBehalten) and the own birth name kept (1).
            for (gruppe in gruppen.filterIsInstance<app.contact.KontaktGruppe>()) {
                val wahl = (actions.auswahl.value as Map<*, *>)[gruppe.id] as? app.contact.ContactSelection ?: app.contact.ContactSelection(gruppe.id, app.contact.ContactPreset.NEU, null)
                Text(app.crypto.codec.MagnolieEncoder.displayName(gruppe.kontakt))
                controls.SwitchRow(stringResource(R.string.gruppen_uebernehmen), !wahl.gruppenBehalten) { app.ui.EntryFlagUpdater(gruppe.id, wahl, actions.auswahl, 0)(it) }
                controls.SwitchRow(stringResource(R.string.geburtsname_behalten), wahl.geburtsnameBehalten) { app.ui.EntryFlagUpdater(gruppe.id, wahl, actions.auswahl, 1)(it) }
            }
        } },
    )
}

/**
 * The phone tab (3, the app menu's first tab): the phone screen (ComposeScreenLambda kind 0) over the phone sync's
 * state, its callbacks (TelefonActions) the first commit's: the switches through ResultHandler (2 the sync, 3
 * Bluetooth) and DesktopSelectionHandler (0 a found desktop paired, 1 the background mode), sync now through
 * LaunchIoJob 1, another computer chosen through SelectComputerReference, a bonded device as the Bluetooth fallback
 * through ActionDispatcher2 kind 6 (a refusal shown as a toast); a removal is confirmed first (the dialog's
 * buttons ScreenContent kinds 3 and 4); below, the current desktop's switches and shared settings (ScreenContentLambda
 * kind 3, through SyncService.setPeerEnabled, setPeerAuto and shareSettings) and its custom tab (kind 6). Opened with
 * the sync on, it searches the network for desktops (a search again on its search button).
 */
@Composable
private fun PhoneTab(context: Context, scope: CoroutineScope) {
    val service = remember(context) { SyncService.get(context) }
    val state = service.uiState.collectAsState().value
    val entfernen = remember { G.d_2.z(false) }
    val aufgeklappt = remember { G.d_2.z(false) }
    val suchen = { scope.launch(Dispatchers.IO) { service.searchDesktops() } }
    val actions = remember(service, scope) {
        ExportSettings(
            ResultHandler(service, context, 1), { ResultHandler(service, context, 1)(if (it) "two_way" else "phone_import") }, { service.selectComputer(null, true) }, { if (!it) service.cancelPairing() },
            ResultHandler(service, context, 2), { _, id, an -> service.selectNotebook(id as String, an as Boolean) }, { id, _, an -> scope.launch(Dispatchers.IO) { service.setPeerEnabled(id, an) } },
            { id, _, an -> scope.launch(Dispatchers.IO) { service.setPeerAuto(id, an) } }, { key, value, values -> scope.launch(Dispatchers.IO) { service.shareSettings(checkNotNull(service.currentPeer()).id, values + (key to value)) } },
            { SelectComputerReference(service)(it) }, DesktopSelectionHandler(scope, service, 0),
            { address -> runCatching { ActionDispatcher2(6, service)(address) }.onFailure { io.gitlab.sylanor.magnolienotes.showToast(context, app.errors.ErrorFormatter.format(context, it)) } },
            pairingActions = { service.applySettings() }, onManualAdd = { suchen() }, onSyncNow = { LaunchIoJob(scope, service, 1)() },
            onBluetoothChange = ResultHandler(service, context, 3), onBluetoothScan = service::scanBluetooth,
            onToggleAllNotebooks = { service.selectAllNotebooks(!service.uiState.value.allSelected) },
            onBackgroundChange = DesktopSelectionHandler(scope, service, 1), onOpenBatterySettings = { SettingsIntentAction(context, 0)() },
        )
    }
    LaunchedEffect(state.enabled) {
        service.applySettings()
        if (state.enabled) suchen()
    }
    val bestand = Ablage.hole(context).bestand.collectAsState().value
    // The mirrored page (and its revision) the user decides on (ActionTask kind 13): kept or deleted (MirrorUpdate).
    val entscheidung = remember { mutableStateOf<Pair<String, Long?>?>(null) }
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp)) {
        ComposeScreenLambda(0, state, actions, entfernen, aufgeklappt)(G.p_2.of(currentComposer), 0)
        // The current desktop's switches and its shared settings (FavoriteCategories).
        app.sync.ScreenContentLambda(state, bestand, actions, 0, 3)(G.p_2.of(currentComposer), 0)
        // The desktop's custom tab: each mirrored page (ScreenContent kind 6), a pending one to be decided on.
        for ((seite, spiegel) in bestand.personal.mirrors) {
            ScreenContent(6, bestand, seite)(G.p_2.of(currentComposer), 0)
            if (spiegel.status == "pending") SecondaryButton(stringResource(R.string.seite_entscheiden)) { app.sync.ActionTask(seite, spiegel, entscheidung, 13)() }
        }
    }
    entscheidung.value?.let { (seite, revision) ->
        val entscheide = { geloescht: Boolean ->
            entscheidung.value = null
            runCatching { service.decideMirror(seite, revision ?: 0L, geloescht) }.onFailure { io.gitlab.sylanor.magnolienotes.showToast(context, app.errors.ErrorFormatter.format(context, it)) }
        }
        AlertDialog(
            onDismissRequest = { entscheidung.value = null },
            confirmButton = { TextButton({ entscheide(false) }) { Text(stringResource(R.string.seite_behalten)) } },
            dismissButton = { TextButton({ entscheide(true) }) { Text(stringResource(R.string.wischen_loeschen)) } },
            text = { Text(stringResource(R.string.seite_entscheiden)) },
        )
    }
    if (entfernen.value == true) {
        AlertDialog(
            onDismissRequest = { entfernen.value = false },
            confirmButton = { ScreenContent(4, PeerController(service, entfernen), state)(G.p_2.of(currentComposer), 0) },
            dismissButton = { ScreenContent(3, entfernen, state)(G.p_2.of(currentComposer), 0) },
            text = { Text(stringResource(R.string.computer_entfernen_frage)) },
        )
    }
}
