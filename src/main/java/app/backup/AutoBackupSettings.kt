package app.backup

/** Der gelesene Stand der automatischen Sicherung, wie ihn die Einstellungen anzeigen. */
data class AutoBackupSettings(
    val enabled: Boolean = false,
    val interval: BackupInterval = BackupInterval.TAEGLICH,
    val lastBackupAt: Long? = null,
    val folderSelected: Boolean = false,
    val passwordSet: Boolean = false,
    val status: BackupStatus = BackupStatus.BEREIT,
    /** Aufbewahrung: so viele Sicherungen bleiben im Ordner (2 bis 30). */
    val maximum: Int = 7,
)
