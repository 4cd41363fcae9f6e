package app.ui

import app.backup.AutoBackupSettings
import app.deletion.SettingsModel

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
    val portableEnabled: Boolean,
    val autoEnabled: Boolean,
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
)
