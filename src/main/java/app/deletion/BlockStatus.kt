package app.deletion

/**
 * Befund eines persönlichen Löschvorschlags (DeletionResolver.resolve). Die Reihenfolge zählt:
 * die Anzeige verzweigt nach ordinal (2 = CONFLICT, 3 = BLOCKED zeigen einen Text, die übrigen
 * eine Auswahl).
 */
enum class BlockStatus { NORMAL, REMEMBERED, CONFLICT, BLOCKED }
