package app.contact

/**
 * A contact's text as search lists show and match it: what FieldSelector (kinds 13 to 15) and
 * LambdaDispatcher (kind 7) read. No first-commit code builds one, so only the members they read
 * are declared.
 */
interface SearchableText {
    val visibleText: String
    val searchText: String
    val fingerprint: String
    val label: String
    val name: String
    val detail: String
    val source: String
}
