package app.sync2

import app.contact.AndroidContact
import app.contact.ContactWriter
import app.contact.Offer
import kotlinx.serialization.json.JsonObject

/**
 * Groups the contact, offer, account data and writer for one write, with its expiry.
 */
internal data class Ticket(
    val owner: Any,
    val contact: AndroidContact,
    val catalog: Offer,
    val account: JsonObject,
    val writer: ContactWriter,
    val expires: Long
)
