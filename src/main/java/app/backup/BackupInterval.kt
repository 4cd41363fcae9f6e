package app.backup

/** Abstand der automatischen Sicherung. */
enum class BackupInterval {
    TAEGLICH,
    WOECHENTLICH,
}
