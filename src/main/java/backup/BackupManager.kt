package backup

/** The start screen's names for the automatic backup settings and their read state. */
typealias BackupManager = app.backup.BackupSettings

typealias BackupState = app.backup.AutoBackupSettings
