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
) {
    /** The date the notes are grouped and sorted by (NoteGroupList). */
    val date: EntryKind get() = notizen

    companion object {
        /**
         * The compiled copy-with-defaults as Java calls it: bit i of [mask] set keeps the current
         * value of parameter i (0 aufgaben … 4 tagesgruppen), a clear bit takes the argument.
         */
        @JvmStatic
        fun `copy$default`(
            anzeige: ListenAnzeige, aufgaben: EditorField?, aufgabenAbsteigend: Boolean, notizen: EntryKind?,
            notizenAbsteigend: Boolean, tagesgruppen: Boolean, mask: Int,
        ): ListenAnzeige = ListenAnzeige(
            if (mask and 1 != 0) anzeige.aufgaben else aufgaben!!,
            if (mask and 2 != 0) anzeige.aufgabenAbsteigend else aufgabenAbsteigend,
            if (mask and 4 != 0) anzeige.notizen else notizen!!,
            if (mask and 8 != 0) anzeige.notizenAbsteigend else notizenAbsteigend,
            if (mask and 16 != 0) anzeige.tagesgruppen else tagesgruppen,
        )

        @JvmStatic
        fun copy(
            anzeige: ListenAnzeige, aufgaben: EditorField?, aufgabenAbsteigend: Boolean, notizen: EntryKind?,
            notizenAbsteigend: Boolean, tagesgruppen: Boolean, mask: Int,
        ): ListenAnzeige = `copy$default`(anzeige, aufgaben, aufgabenAbsteigend, notizen, notizenAbsteigend, tagesgruppen, mask)
    }
}
