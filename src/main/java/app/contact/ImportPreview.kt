package app.contact

/** Vorschau eines angebotenen Kontaktimports; [payload] geht bei Bestätigung an den Import. */
data class ImportPreview(val payload: String)
