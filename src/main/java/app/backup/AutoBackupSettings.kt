package app.backup

/** Stand der automatischen Sicherung, wie ihn die Einstellungsseite zeigt. */
data class AutoBackupSettings(
    val enabled: Boolean = false,
    val folderSelected: Boolean = false,
    val passwordSet: Boolean = false,
    val interval: BackupInterval = BackupInterval.TAEGLICH,
    /** Aufbewahrung: so viele Sicherungen bleiben im Ordner (2 bis 30). */
    val maximum: Int = 7,
    val lastBackupAt: Long? = null,
    val status: String = "BEREIT",
)

/** Abstand der automatischen Sicherung. */
enum class BackupInterval {
    TAEGLICH,
    WOECHENTLICH,
}
