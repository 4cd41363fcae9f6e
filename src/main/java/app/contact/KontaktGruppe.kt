package app.contact

import io.gitlab.sylanor.magnolienotes.baum.KontaktDaten

/**
 * Gruppe von Kontaktkarten eines Partners mit ihrem gemeinsamen Kontakt, ihrer Art
 * und ihren Konflikten.
 */
data class KontaktGruppe(
    val id: String,
    val partner: String,
    val karten: List<ContactSnapshot>,
    val kontakt: KontaktDaten,
    val art: ContactStatus,
    val konflikte: List<ContactConflictChoice>,
    val zusammenfuehrbar: Boolean,
)
