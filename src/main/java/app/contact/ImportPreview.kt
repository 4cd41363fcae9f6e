package app.contact

/** Vorschau eines angebotenen Kontaktimports; [payload] geht bei Bestätigung an den Import. */
data class ImportPreview(val payload: String) {
    /** Its text as the import's sections show it (ScreenContent kind 9). */
    val value: String get() = payload
}
