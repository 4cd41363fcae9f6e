/*
 * Describes one row of ContactsContract.Groups with its account. aktionFuer turns that row into an
 * assert operation, so a ContentProviderOperation batch fails unless exactly one group with this
 * id still has all these values and is not deleted.
 */
package app.contact

import android.content.ContentProviderOperation
import android.content.ContentUris
import android.provider.ContactsContract.Groups

/** Kontaktgruppe eines Kontos aus `ContactsContract.Groups`. */
data class Gruppe(
    val id: Long,
    val title: String,
    val konto: Konto,
    val autoAdd: Int,
    val favorites: Int,
    val sourceId: String?,
) {
    /** Prüft beim Anwenden, dass genau diese Gruppe unverändert vorhanden ist. */
    fun aktionFuer(): ContentProviderOperation = ContentProviderOperation
        .newAssertQuery(ContentUris.withAppendedId(Groups.CONTENT_URI, id))
        .withValue(Groups.TITLE, title)
        .withValue(Groups.ACCOUNT_NAME, konto.name)
        .withValue(Groups.ACCOUNT_TYPE, konto.type)
        .withValue(Groups.DATA_SET, konto.dataSet)
        .withValue(Groups.DELETED, 0)
        .withValue(Groups.AUTO_ADD, autoAdd)
        .withValue(Groups.FAVORITES, favorites)
        .withValue(Groups.SOURCE_ID, sourceId)
        .withExpectedCount(1)
        .build()

    /**
     * True if the group auto-adds contacts or is a favorites group. For example, autoAdd 0 and
     * favorites 1 gives true; only 0 and 0 gives false.
     */
    fun umfasstZiel(): Boolean = autoAdd != 0 || favorites != 0

    // The English names ContactGroupManager uses.
    val account: Konto get() = konto
    fun hasAutoAddOrFavorite(): Boolean = umfasstZiel()
    fun buildOperation(): ContentProviderOperation = aktionFuer()
}

typealias ContactGroup = Gruppe
