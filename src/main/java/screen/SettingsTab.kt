package screen

import android.content.Context
import android.net.Uri
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.ui.SwipePreferences
import app.sync.ActionLambda
import app.sync.StateTransform
import app.sync.ActionDispatcher2
import app.sync.ActionInvoker
import app.sync.DispatchFunctionAdapter
import io.gitlab.sylanor.magnolienotes.daten.ZeiterfassungStand
import app.ui.WischAnzeige
import G.h0_2
import app.hashing.AppHelpers
import androidx.compose.runtime.LaunchedEffect
import app.errors.ErrorFormatter
import app.sync.EncryptAndWriteLambda
import io.gitlab.sylanor.magnolienotes.R
import io.gitlab.sylanor.magnolienotes.showToast
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import app.backup.AutoBackupSettings
import app.backup.BackupSettings
import app.sync.PasswordSaver
import app.crypto.codec.JournalState
import app.lazy.SessionHelpers
import app.sync.RestoreFromTrashJob
import app.sync.SettingsIntentAction
import androidx.compose.material3.TextButton
import app.ui.BackupSettingsCallbacks
import io.gitlab.sylanor.magnolienotes.daten.Ablage
import io.gitlab.sylanor.magnolienotes.daten.Bestand
import io.gitlab.sylanor.magnolienotes.journal.Journal
import io.gitlab.sylanor.magnolienotes.journal.JournalWriter
import io.gitlab.sylanor.magnolienotes.journal.SnapshotManifest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.contact.AttachmentReader
import app.contact.ContactWriter
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json

/**
 * The settings tab (4): the lists' swipe, then SessionHelpers.renderScreen with the trash of notes and tasks (switch,
 * retention, restore through RestoreFromTrashJob, delete one, empty), the recovery journal
 * (interval, maximum, restore and delete a snapshot), the encrypted export of all data into a picked
 * file (EncryptAndWriteLambda, which reads it back and checks it) and the import of a backup file
 * (the start's import dialog) and the time entries' trash (restore within 30 days, delete); the crash
 * log is shared through SettingsIntentAction 4; the automatic backup: folder, password, switch, interval,
 * retention and a run now (BackupSettings, its worker AutoSicherungsWorker).
 */
@Composable
internal fun SettingsTab(
    ablage: Ablage, bestand: Bestand, journal: Journal, eintraege: List<SnapshotManifest>, scope: CoroutineScope,
    context: Context, swipePreferences: SwipePreferences, swipeState: h0_2, importLauncher: c.i_2, exportLauncher: c.i_2, exportUri: h0_2, exportPassword: h0_2,
    exportRunning: h0_2, importRunning: h0_2, ordnerLauncher: c.i_2, sicherung: BackupSettings, autoSicherung: AutoBackupSettings,
) {
    // The picked export file (ExportResult) gets the data encrypted with the password given before.
    LaunchedEffect(exportUri.value) {
        val uri = exportUri.value as Uri? ?: return@LaunchedEffect
        val passwort = exportPassword.value as String? ?: return@LaunchedEffect
        EncryptAndWriteLambda(passwort, ablage, context, uri)()
            .onSuccess { showToast(context, context.getString(R.string.sicherung_exportiert)) }
            .onFailure { showToast(context, ErrorFormatter.format(context, it)) }
        exportUri.value = null
        exportPassword.value = null
        exportRunning.value = false
    }
    val writer = remember { JournalWriter.getInstance(context) }
    // The journal's settings live in its preferences: a change counts up so the screen reads them again.
    val aenderung = remember { mutableIntStateOf(0) }
    aenderung.intValue
    val zustand = JournalState(eintraege, writer.interval, writer.maximum, "", eintraege.firstOrNull()?.createdAt)
    val keins: () -> Unit = {}
    val keinWert: (Any?) -> Unit = {}
    val handlungen = BackupSettingsCallbacks(
        beiIntervall = { ActionDispatcher2(8, writer)(it); aenderung.intValue++ },
        beiMaximum = { ActionDispatcher2(9, writer)(it); aenderung.intValue++ },
        beiJetzt = { ActionLambda(5, scope, writer)() },
        beiWiederherstellen = { id, art, _ ->
            scope.launch {
                // A contacts entry goes back into the contacts provider, each raw contact with its conflict check.
                val ergebnisse = withContext(Dispatchers.IO) {
                    val manifest = journal.entries().value.first { it.id == id }
                    if (art == "contacts") return@withContext ContactWriter(context).restore(journal.readKontakte(manifest).contacts)
                    ablage.ersetzeBestand(Json { ignoreUnknownKeys = true }.decodeFromString(Bestand.serializer(), journal.read(manifest).notizen))
                    null
                } ?: return@launch
                showToast(context, context.getString(R.string.kontakte_wiederhergestellt, ergebnisse.count { it == AttachmentReader.WIEDERHERGESTELLT }, ergebnisse.size))
            }
        },
        beiLoeschen = { ActionDispatcher2(11, writer)(it) },
        beiPapierkorbSchalter = { aktiv, tage -> DispatchFunctionAdapter(1, ablage)(aktiv, tage) },
        beiPapierkorbTage = { aktiv, tage -> DispatchFunctionAdapter(2, ablage)(aktiv, tage) },
        beiPapierkorbWiederherstellen = { scope.launch(Dispatchers.IO) { RestoreFromTrashJob(ablage, it as String, context) } },
        beiPapierkorbLoeschen = { ActionDispatcher2(12, ablage)(it) },
        beiPapierkorbLeeren = { ActionInvoker(1, ablage)() },
        trashEnabled = bestand.papierkorbEinstellungen.aktiv,
        beiAbsturzberichtTeilen = { SettingsIntentAction(context, 4)() }, settingsFlag = false, settings = null, autoEnabled = true,
        portableBusy = exportRunning.value == true || importRunning.value == true,
        beiPortableExport = {
            exportPassword.value = it
            exportRunning.value = true
            exportLauncher.launch(arrayOf("*/*"))
        }, beiPortableDatei = { importLauncher.launch("*/*") }, beiPortablePruefen = keinWert,
        beiPortableWiederherstellen = keins, beiPortableAbbrechen = keins, autoSicherung = autoSicherung,
        // The automatic backup: the start's folder launcher (a document tree, BackupFolderResult) and its state.
        beiAutoOrdner = { ordnerLauncher.launch(null) }, beiAutoPasswort = PasswordSaver(sicherung, 1),
        beiAutoAktiv = { ActionDispatcher2(0, sicherung)(it) }, beiAutoIntervall = { ActionDispatcher2(1, sicherung)(it) },
        beiAutoAufbewahrung = { ActionDispatcher2(2, sicherung)(it) }, beiAutoJetzt = { ActionInvoker(0, sicherung)() }, timeEnabled = true,
        beiZeitWiederherstellen = { id -> ablage.aendereZeiterfassung { StateTransform(id as String, 1)(it) as ZeiterfassungStand } },
        beiZeitLoeschen = { id -> ablage.aendereZeiterfassung { StateTransform(id as String, 0)(it) as ZeiterfassungStand } },
    )
    Column {
        // The lists' swipe: a choice goes into the swipe preferences and the lists' state.
        AppHelpers.swipeSettingsEditor(swipeState.value as WischAnzeige) { swipePreferences.save(it as WischAnzeige); swipeState.value = it }
        TextButton(onClick = handlungen.beiAbsturzberichtTeilen) { Text(stringResource(R.string.crashlog_teilen_titel)) }
        Box(Modifier.weight(1f)) { SessionHelpers.renderScreen(zustand, bestand, handlungen) }
    }
}
