package app.ui

import app.backup.AutoBackupSettings
import app.deletion.SettingsModel

/** The settings screen's view model (SettingsViewModel). */
typealias SettingsViewModel = BackupSettingsCallbacks

/** Callbacks and state wired in from the call site. */
class BackupSettingsCallbacks(
    val beiIntervall: (Any?) -> Unit,
    val beiMaximum: (Any?) -> Unit,
    val beiJetzt: () -> Unit,
    val beiWiederherstellen: (Any?, Any?, Any?) -> Unit,
    val beiLoeschen: (Any?) -> Unit,
    val beiPapierkorbSchalter: (Any?, Any?) -> Unit,
    val beiPapierkorbTage: (Any?, Any?) -> Unit,
    val beiPapierkorbWiederherstellen: (Any?) -> Unit,
    val beiPapierkorbLoeschen: (Any?) -> Unit,
    val beiPapierkorbLeeren: () -> Unit,
    val trashEnabled: Boolean,
    val beiAbsturzberichtTeilen: () -> Unit,
    val settingsFlag: Boolean,
    val settings: SettingsModel?,
    @JvmField val portableBusy: Boolean,
    @JvmField val autoEnabled: Boolean,
    val beiPortableExport: (Any?) -> Unit,
    val beiPortableDatei: () -> Unit,
    val beiPortablePruefen: (Any?) -> Unit,
    val beiPortableWiederherstellen: () -> Unit,
    val beiPortableAbbrechen: () -> Unit,

    val autoSicherung: AutoBackupSettings,
    val beiAutoOrdner: () -> Unit,
    val beiAutoPasswort: (Any?) -> Unit,
    val beiAutoAktiv: (Any?) -> Unit,
    val beiAutoIntervall: (Any?) -> Unit,
    val beiAutoAufbewahrung: (Any?) -> Unit,
    val beiAutoJetzt: () -> Unit,

    val timeEnabled: Boolean,
    val beiZeitWiederherstellen: (Any?) -> Unit,
    val beiZeitLoeschen: (Any?) -> Unit,
    /** Vorschau der geprüften Importdatei; null, solange keine geprüft ist. */
    val importErgebnis: String? = null,
    /** Eine Importdatei ist gewählt und wartet auf ihr Passwort. */
    val passwortNoetig: Boolean = false,
) {
    // The English names the callers use (Java reads them as fields).
    @JvmField val interval = beiIntervall
    @JvmField val maximum = beiMaximum
    @JvmField val trashDays = beiPapierkorbTage
    @JvmField val trashRestore = beiPapierkorbWiederherstellen
    @JvmField val trashDelete = beiPapierkorbLoeschen
    @JvmField val trashEmpty = beiPapierkorbLeeren
    @JvmField val portableExport = beiPortableExport
    @JvmField val portableFile = beiPortableDatei
    @JvmField val portableCheck = beiPortablePruefen
    @JvmField val portableRestore = beiPortableWiederherstellen
    @JvmField val portableCancel = beiPortableAbbrechen
    @JvmField val autoInterval = beiAutoIntervall
    /** The retention in days (2 to 30) of the automatic backup. */
    @JvmField val restore = beiAutoAufbewahrung
    @JvmField val timeRestore = beiZeitWiederherstellen
    @JvmField val timeDelete = beiZeitLoeschen

    /** The automatic backup's settings; maximum is its retention. */
    val limits: AutoBackupSettings get() = autoSicherung

    /** The names the backup section (ComposeScreenLambda kind 5) reads. */
    val backupSettings: AutoBackupSettings get() = autoSicherung
    val onChooseFolder: () -> Unit get() = beiAutoOrdner
    val onBackupNow: () -> Unit get() = beiAutoJetzt

    /** The time trash's restore and delete wait while its actions are off (TrashScreenLambda kind 5). */
    val busy: Boolean get() = !timeEnabled

    /** A journal entry restored, given as its id and kind (SnapshotManifest.restoreMode; ActionTask kind 15). */
    val onRestoreSnapshot: (Any?) -> Unit get() = { (it as Pair<*, *>).let { (id, art) -> beiWiederherstellen(id, art, null) } }

    /** Closing the import dialogs cancels the import. */
    val schliessen: () -> Unit get() = beiPortableAbbrechen
}
