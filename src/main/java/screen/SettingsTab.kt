package screen

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import app.backup.AutoBackupSettings
import app.crypto.codec.JournalInterval
import app.crypto.codec.JournalState
import app.lazy.SessionHelpers
import app.sync.RestoreFromTrashJob
import app.ui.BackupSettingsCallbacks
import io.gitlab.sylanor.magnolienotes.daten.Ablage
import io.gitlab.sylanor.magnolienotes.daten.Bestand
import io.gitlab.sylanor.magnolienotes.journal.Journal
import io.gitlab.sylanor.magnolienotes.journal.JournalWriter
import io.gitlab.sylanor.magnolienotes.journal.SnapshotManifest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json

/**
 * The settings tab (4): SessionHelpers.renderScreen with the trash of notes and tasks (switch,
 * retention, restore through RestoreFromTrashJob, delete one, empty), the recovery journal
 * (interval, maximum, restore and delete a snapshot) and the import of a backup file (the start's
 * import dialog). The automatic backup, the export and the time entries' trash are not joined yet.
 */
@Composable
internal fun SettingsTab(
    ablage: Ablage, bestand: Bestand, journal: Journal, eintraege: List<SnapshotManifest>, scope: CoroutineScope,
    context: Context, importLauncher: c.i_2,
) {
    val writer = remember { JournalWriter.getInstance(context) }
    // The journal's settings live in its preferences: a change counts up so the screen reads them again.
    val aenderung = remember { mutableIntStateOf(0) }
    aenderung.intValue
    val zustand = JournalState(eintraege, writer.interval, writer.maximum, "", eintraege.firstOrNull()?.createdAt)
    val keins: () -> Unit = {}
    val keinWert: (Any?) -> Unit = {}
    val handlungen = BackupSettingsCallbacks(
        beiIntervall = { writer.preferences.edit().putString("interval", (it as JournalInterval).name).apply(); aenderung.intValue++ },
        beiMaximum = { writer.preferences.edit().putInt("maximum", it as Int).apply(); writer.trimToMaximum(); aenderung.intValue++ },
        beiJetzt = { scope.launch(Dispatchers.IO) { writer.write("manual", true) } },
        beiWiederherstellen = { id, _, _ ->
            scope.launch(Dispatchers.IO) {
                val manifest = journal.entries().value.first { it.id == id }
                ablage.ersetzeBestand(Json { ignoreUnknownKeys = true }.decodeFromString(Bestand.serializer(), journal.read(manifest).notizen))
            }
        },
        beiLoeschen = { journal.delete(it as String) },
        beiPapierkorbSchalter = { aktiv, tage -> ablage.setzePapierkorb(aktiv as Boolean, tage as Int) },
        beiPapierkorbTage = { aktiv, tage -> ablage.setzePapierkorb(aktiv as Boolean, tage as Int) },
        beiPapierkorbWiederherstellen = { scope.launch(Dispatchers.IO) { RestoreFromTrashJob(ablage, it as String, context) } },
        beiPapierkorbLoeschen = { ablage.papierkorbEntfernen(it as String) },
        beiPapierkorbLeeren = { ablage.papierkorbLeeren() },
        trashEnabled = bestand.papierkorbEinstellungen.aktiv,
        beiAbsturzberichtTeilen = keins, settingsFlag = false, settings = null, portableEnabled = false, autoEnabled = false,
        beiPortableExport = keinWert, beiPortableDatei = { importLauncher.launch("*/*") }, beiPortablePruefen = keinWert,
        beiPortableWiederherstellen = keins, beiPortableAbbrechen = keins, autoSicherung = AutoBackupSettings(),
        beiAutoOrdner = keins, beiAutoPasswort = keinWert, beiAutoAktiv = keinWert, beiAutoIntervall = keinWert,
        beiAutoAufbewahrung = keinWert, beiAutoJetzt = keins, timeEnabled = false, beiZeitWiederherstellen = keinWert,
        beiZeitLoeschen = keinWert,
    )
    SessionHelpers.renderScreen(zustand, bestand, handlungen)
}
