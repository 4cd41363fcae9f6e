package app.contact

/** A partner's request to delete the shared contact [freigabeId] at [version], sent from [quelle]. */
data class ContactDeletion(
    val freigabeId: String,
    val version: Long,
    val quelle: String,
    val changedAt: Long,
)
