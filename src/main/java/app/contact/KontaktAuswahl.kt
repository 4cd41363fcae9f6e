package app.contact

/** Auswahl für einen Kontakt einer Gruppe samt Entscheidung und übernommenen Fernfeldern. */
data class KontaktAuswahl(
    val gruppe: String,
    val entscheidung: ContactPreset,
    val rawId: Long?,
    val fernfelder: Set<Any?> = emptySet(),
    val geburtsnameBehalten: Boolean = false,
    val gruppenBehalten: Boolean = false,
)
