package app.sync

import io.gitlab.sylanor.magnolienotes.daten.Baumzustand
import io.gitlab.sylanor.magnolienotes.daten.KontaktSpur

/**
 * Der Baum, nachdem die Löschung eines Kontakts an seinen Partner ging (DeleteSuggestionTask, Art 7; eine
 * andere Art baut keine Datei): der Löschvorschlag [vorschlagId] ist erledigt, und die Spur des Kontakts geht.
 */
class PairActionDispatcher(val art: Int, val vorschlagId: String, val spur: KontaktSpur) : (Baumzustand) -> Baumzustand {
    override fun invoke(baum: Baumzustand): Baumzustand =
        BaumVerstaerkung.markiereKontaktAlsBearbeitet(baum, vorschlagId).let { it.copy(kontaktSpuren = it.kontaktSpuren - spur) }
}
