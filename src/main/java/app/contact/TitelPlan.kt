/*
 * Holds one group's planned rename (its account, source id, old and new title, the check
 * operations applied with it, and an identity string). English-named accessors and a factory sit
 * over the German fields.
 */
package app.contact

import android.content.ContentProviderOperation

/** Geplante Titeländerung eines Eintrags von [vorher] nach [nachher]. */
data class TitelPlan(
    val id: Long,
    val konto: Konto,
    val sourceId: String?,
    val vorher: String,
    val nachher: String,
    val pruefungen: List<ContentProviderOperation>,
    val identitaet: String,
) {
    // The names ContactGroupManager plans and applies a rename with.
    val groupId: Long get() = id
    val account: Konto get() = konto
    val newTitle: String get() = nachher
    val operations: List<ContentProviderOperation> get() = pruefungen

    companion object {
        /**
         * Lets callers build a plan with English parameter names: oldTitle is stored as vorher,
         * and hashCommitted as identitaet.
         */
        operator fun invoke(
            groupId: Long, account: Konto, sourceId: String?, oldTitle: String, newTitle: String,
            operations: List<ContentProviderOperation>, hashCommitted: String,
        ) = TitelPlan(groupId, account, sourceId, oldTitle, newTitle, operations, hashCommitted)
    }
}

typealias TitlePlan = TitelPlan
