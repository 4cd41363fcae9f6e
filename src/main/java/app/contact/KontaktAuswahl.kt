package app.contact

/** Auswahl für einen Kontakt einer Gruppe samt Entscheidung und übernommenen Fernfeldern. */
data class ContactSelection @JvmOverloads constructor(
    val gruppe: String,
    val entscheidung: ContactPreset,
    val rawId: Long?,
    val fernfelder: Set<Any?> = emptySet(),
    val geburtsnameBehalten: Boolean = false,
    val gruppenBehalten: Boolean = false,
) {
    /** Its contact group's id (ActionTask kind 11). */
    val id: String get() = gruppe

    companion object {
        /**
         * Kopie mit den drei Wahlen, wie der übersetzte Code sie ruft: ein gesetztes Bit von [maske]
         * behält den Wert der Auswahl (Bit 3 Fernfelder, Bit 4 Geburtsname, Bit 5 Gruppen).
         */
        @JvmStatic
        @JvmName("copyWith\$default")
        fun copyWith(auswahl: ContactSelection, fernfelder: Set<Any?>?, geburtsnameBehalten: Boolean, gruppenBehalten: Boolean, maske: Int) = auswahl.copy(
            fernfelder = if (maske and 8 != 0) auswahl.fernfelder else fernfelder.orEmpty(),
            geburtsnameBehalten = if (maske and 16 != 0) auswahl.geburtsnameBehalten else geburtsnameBehalten,
            gruppenBehalten = if (maske and 32 != 0) auswahl.gruppenBehalten else gruppenBehalten,
        )
    }
}

/** Die Auswahl unter ihrem deutschen Namen. */
typealias KontaktAuswahl = ContactSelection
