package app.contact

import io.gitlab.sylanor.magnolienotes.baum.KontaktDaten
import io.gitlab.sylanor.magnolienotes.daten.KontaktEingang

/**
 * Gruppe von Kontaktkarten eines Partners mit ihrem gemeinsamen Kontakt, ihrer Art
 * und ihren Konflikten.
 */
data class KontaktGruppe(
    val id: String,
    val partner: String,
    val karten: List<KontaktEingang>,
    val kontakt: KontaktDaten,
    val art: ContactStatus,
    val konflikte: List<ContactConflictChoice>,
    val zusammenfuehrbar: Boolean,
) {
    // The names the import review (ComposeScreenLambda kind 2) reads, and the cards as AppActionFunction kind 5 takes them.
    val status get() = art
    val contact get() = kontakt
    val sources get() = karten
    val conflicts get() = konflikte
    val mergeEnabled get() = zusammenfuehrbar
    val eintraege get() = karten
}

/** The group under the name the import review reads it. */
typealias ContactGroup2 = KontaktGruppe
