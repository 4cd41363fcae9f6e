package app.backup

/** Fehler, die die automatische Sicherung als Status meldet. */
enum class BackupError {
    ORDNER_FEHLT,
    FREIGABE_FEHLT,
    PASSWORT_FEHLT,
    SCHLUESSEL_FEHLT,
    AUTHENTIFIZIERUNG_FEHLER,
}
