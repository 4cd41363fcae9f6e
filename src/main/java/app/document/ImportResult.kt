package app.document

/**
 * Ergebnis eines Imports aus einer Datei oder einem Ordner ([name]): die angelegten Notizen, die
 * übersprungenen Dateien oder Einträge (kein Text) und die fehlgeschlagenen; [message] sagt, woran
 * er scheiterte, und ist leer, wenn er lief.
 */
data class ImportResult(val name: String, val notes: Int, val skipped: Int, val message: String, val failed: Int) {
    // As the import page's status line (StatusSummary) reads it: all that was looked at, the notes made (they pick the
    // plural) and where they came from.
    val total: Int get() = notes + skipped + failed
    val count: Int get() = notes
    val detail: String get() = name
}

/** Das Format einer gewählten Datei ist keins, das DocumentReader.parse kennt. */
class ImportException(name: String) : Exception(name)
