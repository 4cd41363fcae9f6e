package app.options

/** The labels a note can carry (Notiz.label), offered in the note editor's option row; "" is none. */
object RowOptions {
    val list: List<String> = listOf("", "wichtig", "arbeit", "privat")
}
