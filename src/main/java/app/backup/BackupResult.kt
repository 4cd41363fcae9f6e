package app.backup

/** Ausgang eines Laufs der automatischen Sicherung: geschrieben und geprüft, ältere aufgeräumt oder nicht. */
enum class BackupResult {
    ERFOLG,
    ERFOLG_AUFBEWAHRUNG_FEHLER,
}
