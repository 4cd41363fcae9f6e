package app.contact

/**
 * Every field except gelungen defaults to zero, empty or false.
 */
data class Ergebnis(
    val gelungen: Boolean,
    val zaehler: Long = 0L,
    val grund: String = "",
    val unsicher: Boolean = false,
    val httpStatus: Int = 0,
)
