/*
 * Collects parsed contact fields in mutable properties and turns them into one KontaktDaten
 * through build(), which takes first and last name from nameParts and decides which vCard N lines
 * to keep.
 */
package app.contact

import app.sync.ActorStopper
import io.gitlab.sylanor.magnolienotes.baum.KontaktDaten
import io.gitlab.sylanor.magnolienotes.baum.KontaktWert

class ContactBuilder {
    var formattedName: String? = null
    var additionalLines: List<String>? = null
    var firstName = ""
    var lastName = ""
    var company = ""
    var jobTitle = ""
    var birthday = ""
    var website = ""
    var note = ""
    var displayName = ""
    // vCard N components: family name, given name, then the remaining parts.
    var nameParts: List<String> = listOf("", "", "", "", "")
    var vcardNames: List<String> = emptyList()
    val phones = ArrayList<KontaktWert>()
    val emails = ArrayList<KontaktWert>()
    val addresses = ArrayList<KontaktWert>()

    @Suppress("UNCHECKED_CAST")
    fun build(): KontaktDaten {
        val contact = KontaktDaten(
            firstName,
            lastName,
            company,
            jobTitle,
            birthday,
            note,
            phones,
            emails,
            addresses,
            website,
            displayName,
            vcardNames,
            additionalLines
        )
        // The firstName and lastName properties are replaced here by nameParts[1] and
        // nameParts[0], so nameParts needs at least two entries; parts (Doe, Jane, ...) give Jane
        // Doe.
        val named = contact.copy(firstName = nameParts[1], lastName = nameParts[0])
        // Keep the stored N lines while they still describe the current name parts.
        val stored = if (vcardNames.isNotEmpty() && VCardFormat.nameParts(named) == nameParts) {
            vcardNames
        } else if (nameParts.drop(2).any { it.isNotEmpty() }) {
            listOf("N:" + nameParts.joinToString(";", transform = ActorStopper(13) as (String) -> CharSequence))
        } else {
            emptyList()
        }
        // An empty formattedName clears displayName, while null keeps it.
        return named.copy(
            displayName = if (formattedName == "") "" else displayName,
            vcardNames = stored
        )
    }
}
