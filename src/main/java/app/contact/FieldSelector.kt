package app.contact

import app.backup.SicherungsDokument as ExportDocument // app.deletion.ExportDocument: the listed document, kennung its key
import app.contact.ContactOrigin as ContactSource // app.source.ContactSource: a contact's origin in its account
import app.crypto.codec.MagnolieEncoder
import io.gitlab.sylanor.magnolienotes.baum.KontaktDaten
import io.gitlab.sylanor.magnolienotes.daten.Ablage

// One function object for many small selectors and formatters; `kind` picks the case.
class FieldSelector(val kind: Int) : (Any) -> Any {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any): Any {
        // Each case casts to the type it expects, so a value of the wrong type for `kind` throws
        // ClassCastException.
        return when (kind) {
            0 -> (value as KontaktDaten).vcardNames.joinToString("\n")
            1 -> value as String
            2 -> (value as KontaktDaten).note
            // An unpadded single space collapses every whitespace run, so "  Ann   Lee " becomes
            // "ann lee".
            3 -> Regex("\\s+").replace((value as String).trim().lowercase(), " ")
            4 -> (value as KontaktDaten).lastName
            5 -> (value as KontaktDaten).company
            6 -> (value as KontaktDaten).birthday
            7 -> (value as KontaktDaten).website
            8 -> (value as KontaktDaten).displayName
            // Negative bytes print unsigned: -1 gives "ff" and 10 gives "0a".
            9 -> "%02x".format(value as Byte)
            10 -> (value as KontaktDaten).firstName
            11 -> (value as String).trim()
            12 -> (value as KontaktDaten).jobTitle
            13 -> (value as SearchableText).visibleText
            14 -> (value as SearchableText).searchText
            15 -> (value as SearchableText).fingerprint
            16 -> "%02x".format(value as Byte)
            // Phone numbers compared by their digits, without leading zeros.
            17 -> (value as AndroidContact).details.phones.map { it.value.filter(Char::isDigit).trimStart('0') }.toSet()
            18 -> (value as AndroidContact).details.emailEntries.map { it.value.trim().lowercase() }.toSet()
            19 -> {
                val contact = value as AndroidContact
                val details = contact.details
                // The key joins trimmed, lowercased parts with "|", so "Ann", "Lee", "Acme" gives
                // "ann|lee|acme".
                val key = listOf(details.firstName, details.lastName, details.company)
                    .joinToString("|", transform = FieldSelector(20) as (String) -> CharSequence)
                // Only contacts with a name and a company get a name key.
                if (details.firstName.isBlank() && details.lastName.isBlank() || details.company.isBlank()) {
                    emptySet<String>()
                } else {
                    setOf(key)
                }
            }

            20 -> (value as String).trim().lowercase()
            21 -> "%02x".format(value as Byte)
            22 -> (value as String).trim().lowercase()
            // Uppercase hex, so 10 gives "0A".
            23 -> "%02X".format(value as Byte)
            24 -> {
                val escaped = MagnolieEncoder.escapeHtml(value as String) // ContactIo.normalize
                "<div>${if (escaped.isEmpty()) "<br>" else escaped}</div>"
            }

            25 -> "%02x".format(value as Byte)
            // Kinds 26 to 29 are built nowhere; their Ablage helpers (sourceKey, documentKey, byteKey,
            // byteText) are pointed at the source id, the document's key and this class's byte hex.
            26 -> (value as ContactSource).sourceId
            27 -> (value as ExportDocument).kennung
            28 -> FieldSelector(25).invoke(value as Byte)
            else -> FieldSelector(25).invoke(value as Byte)
        }
    }
}
