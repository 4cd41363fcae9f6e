package app.deletion

/** Sortierfeld der Aufgabenliste. */
enum class EditorField { FAELLIGKEIT, ERSTELLT, GEAENDERT, PRIORITAET, MANUELL }
