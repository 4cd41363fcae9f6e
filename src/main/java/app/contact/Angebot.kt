package app.contact

/**
 * Data-class equality compares all three lists element by element, in order.
 */
data class Angebot(
    val benutzer: List<KontaktAuswahl>,
    val system: List<TitelPlan>,
    val pruefungen: List<Any?>,
)
