package app.sync2

import app.contact.AndroidContact
import app.contact.ContactWriter

import kotlinx.serialization.json.JsonObject

/**
 * Data-class equality compares all six fields, including owner.
 */
internal data class Ticket(
    val owner: Any,
    val contact: AndroidContact,
    val writer: ContactWriter,
    val fields: Set<String>,
    val account: JsonObject,
    val expires: Long
)
