package app.contact

/** A partner's request to delete the shared contact [freigabeId] at [version], sent from [quelle]. */
data class ContactDeletion(
    val freigabeId: String,
    val version: Long,
    val quelle: String,
    val changedAt: Long,
) {
    // The names under which the inbox's accept (AppActionFunction kind 8) reads it.
    val kontaktId: String get() = freigabeId
    val autor: String get() = quelle
    val zeit: Long get() = changedAt
}
