/*
 * Validates partner and device ids and derives a stable import URN for an Android contact by
 * hashing its sorted origin keys with SHA-256.
 */
package app.contact

import java.security.MessageDigest

object ImportIds {
    /**
     * Forbidding characters below 0x20 keeps the 0x00 and 0x01 separators out of the ids, so
     * different inputs cannot join to the same hashed text.
     */
    fun isValidPart(part: String): Boolean =
        part.isNotEmpty() && part.length <= 128 && part.none { it.code < 0x20 }

    fun buildImportUrn(partnerId: String, geraeteId: String, contact: AndroidContact): String {
        require(isValidPart(partnerId) && isValidPart(geraeteId))
        // A contact with no origins is treated as one origin that carries only the contact's
        // lookup key.
        val origins = contact.origins.ifEmpty {
            listOf(ContactOrigin(lookupKey = contact.lookupKey))
        }
        val kontaktSchluessel = origins.map { origin ->
            val sourceId = origin.sourceId.ifBlank { origin.lookupKey.ifBlank { contact.lookupKey } }
            require(sourceId.isNotBlank()) { "Der Kontakt besitzt weder SOURCE_ID noch Lookup-Schlüssel." }
            listOf(
                origin.accountType,
                origin.accountName,
                origin.dataSet,
                sourceId,
            ).joinToString("\u0000")
        }.sorted()

        val quelle = listOf(
            "android-contact-import",
            partnerId,
            geraeteId,
            kontaktSchluessel.joinToString("\u0001"),
        ).joinToString("\u0000")
        val digest = MessageDigest.getInstance("SHA-256").digest(quelle.toByteArray(Charsets.UTF_8))
        // Each of the 32 digest bytes becomes two lowercase hex digits, so the suffix has 64
        // characters.
        val suffix = digest.joinToString("") { "%02x".format(it) }
        return "urn:magnolie:import:android:$suffix"
    }
}
