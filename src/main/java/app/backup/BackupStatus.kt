package app.backup

/**
 * Status der automatischen Sicherung ("last_status"): bereit, laufend, erfolgreich oder der
 * zuletzt gemeldete [BackupError].
 */
enum class BackupStatus {
    BEREIT,
    LAEUFT,
    ERFOLG,
    ORDNER_FEHLT,
    FREIGABE_FEHLT,
    PASSWORT_FEHLT,
    SCHLUESSEL_FEHLT,
    AUTHENTIFIZIERUNG_FEHLER,
}
