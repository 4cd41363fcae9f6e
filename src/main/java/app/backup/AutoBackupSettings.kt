package app.backup

/** Der gelesene Stand der automatischen Sicherung, wie ihn die Einstellungen anzeigen. */
data class AutoBackupSettings(
    val enabled: Boolean,
    val interval: BackupInterval,
    val lastBackupAt: Long?,
    val folderSelected: Boolean,
    val passwordSet: Boolean,
    val status: BackupStatus,
)
