/*
 * Records which account and source a contact comes from, with every field defaulting to an empty
 * string.
 */
package app.contact

data class ContactOrigin(
    val accountType: String = "",
    val accountName: String = "",
    val dataSet: String = "",
    val sourceId: String = "",
    val lookupKey: String = "",
) {
    /**
     * Works like copy(lookupKey = lookupKey): all other fields stay the same and the original is
     * left unchanged.
     */
    fun withLookupKey(lookupKey: String): ContactOrigin =
        ContactOrigin(accountType, accountName, dataSet, sourceId, lookupKey)

    // Textform unter dem Namen "KontaktHerkunft"
    override fun toString(): String =
        "KontaktHerkunft(accountType=$accountType, accountName=$accountName, dataSet=$dataSet, " +
            "sourceId=$sourceId, lookupKey=$lookupKey)"
}
