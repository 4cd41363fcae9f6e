package app.sync

import io.gitlab.sylanor.magnolienotes.daten.Baumzustand

/** Änderungen am Baum nach einer erledigten Kontakt-Aktion. */
object BaumVerstaerkung {
    /** Der Kontaktvorschlag [bearbeitet] ist erledigt und verlässt die Liste (wie StateTransform, Fall 5). */
    fun markiereKontaktAlsBearbeitet(baum: Baumzustand, bearbeitet: String): Baumzustand =
        baum.copy(kontaktVorschlaege = baum.kontaktVorschlaege.filterNot { it.id == bearbeitet })
}
