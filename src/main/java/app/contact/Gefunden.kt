package app.contact

/**
 * Equality covers all five fields, so the same kennung at another address or port is a different
 * entry.
 */
data class Gefunden(
    val kennung: String,
    val name: String,
    val fingerabdruck: String,
    val adresse: String,
    val port: Int,
)
