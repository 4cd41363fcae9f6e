package app.sync

/** Fehlerart eines Anhang-Imports (AttachmentImporter, Ergebnis.fehler). */
enum class ImportStatus { LEER, UNGUELTIG, LESEN, ZU_GROSS }
