package app.contact

import io.gitlab.sylanor.magnolienotes.daten.Baumzustand
import io.gitlab.sylanor.magnolienotes.daten.KontaktVorschlag

// Replaces the suggestions for one partner (mode 0: all of them, otherwise only the duplicate ones) with the given list.
class SuggestionFilter(val mode: Int, val name: String, val list: ArrayList<KontaktVorschlag>) : (Baumzustand) -> Baumzustand {
    override fun invoke(current: Baumzustand): Baumzustand = when (mode) {
        // Other partners' suggestions keep their order, and list is appended after them.
        0 -> current.copy(kontaktVorschlaege = current.kontaktVorschlaege.filterNot { it.partner == name } + list)
        else -> current.copy(kontaktVorschlaege = current.kontaktVorschlaege.filterNot { it.partner == name && it.art == "dublette" } + list)
    }
}
