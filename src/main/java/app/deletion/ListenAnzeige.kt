package app.deletion

/**
 * @property [aufgaben] Sortierfeld für Aufgaben.
 * @property [aufgabenAbsteigend] Sortierrichtung für Aufgaben.
 * @property [tagesgruppen] Ob Tagesgruppen angezeigt werden.
 */
data class ListenAnzeige(
    val aufgaben: EditorField,
    val aufgabenAbsteigend: Boolean,
    val notizen: EntryKind,
    val notizenAbsteigend: Boolean,
    val tagesgruppen: Boolean,
)
