/*
 * Bundles an opaque owner, a contact, its writer, chosen field names, account JSON and an expiry,
 * optionally with an Offer.
 */
package app.sync2

import app.contact.AndroidContact
import app.contact.ContactWriter
import app.contact.Offer

import kotlinx.serialization.json.JsonObject

internal data class Ticket(
    val owner: Any,
    val contact: AndroidContact,
    val writer: ContactWriter,
    val fields: Set<String>,
    val account: JsonObject,
    val expires: Long,
    val catalog: Offer? = null
) {
    /**
     * Offer-based form: stores the Offer as catalog and leaves fields empty.
     */
    constructor(
        owner: Any,
        contact: AndroidContact,
        catalog: Offer,
        account: JsonObject,
        writer: ContactWriter,
        expires: Long
    ) : this(owner, contact, writer, emptySet(), account, expires, catalog)
}
