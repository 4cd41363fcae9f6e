package app.contact

/**
 * Data class, so equality compares all four fields.
 */
data class TitelStand(
    val id: Long,
    val konto: Account,
    val title: String,
    val identitaet: String
)
