package status

/** Der Status der automatischen Sicherung ("last_status", "last_success") steht in ihren Einstellungen. */
typealias ArbeitsStatus = app.backup.BackupSettings
