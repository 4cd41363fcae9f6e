package app.contact

import android.content.ContentProviderOperation

/**
 * Data-class equality compares all three lists element by element, in order.
 */
data class Angebot(
    val benutzer: List<String>,
    val system: List<String>,
    val pruefungen: List<ContentProviderOperation>,
) {
    // The names of ContactGroupManager and ContactGroupsHandler: the ordinary groups' titles, the
    // system groups' titles and the checks that keep a batch to the groups as they were read.
    val users: List<String> get() = benutzer
    val checks: List<ContentProviderOperation> get() = pruefungen
    val operations: List<ContentProviderOperation> get() = pruefungen
}

typealias Offer = Angebot
