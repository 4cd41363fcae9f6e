package app.contact

/** Ergebnis des Zurückschreibens eines Kontakt-Rohstands (ContactSync.applyChange). */
enum class AttachmentReader {
    NICHT_SCHREIBBAR,
    KONFLIKT,
    WIEDERHERGESTELLT,
}
