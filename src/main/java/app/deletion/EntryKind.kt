package app.deletion

/** Sortierfeld der Notizliste. */
enum class EntryKind { DATUM, GEAENDERT }
