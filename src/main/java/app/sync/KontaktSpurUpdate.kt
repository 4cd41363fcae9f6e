package app.sync

import app.contact.ContactDeletion
import io.gitlab.sylanor.magnolienotes.daten.Baumzustand
import io.gitlab.sylanor.magnolienotes.daten.KontaktLoeschStand
import io.gitlab.sylanor.magnolienotes.daten.KontaktSpur

/**
 * Der Baum nach der Löschung eines Kontakts auf Anforderung des Partners [partner] (AppActionFunction Art 8, Art 10):
 * die Spur des gelöschten Kontakts geht, und sein Löschstand hält Fassung und Zeit der Löschung, gegen die
 * KontaktMatcher.istNeuer spätere Anforderungen prüft.
 */
class KontaktSpurUpdate(val partner: String, val loeschung: ContactDeletion, val spur: KontaktSpur, val art: Int) : (Baumzustand) -> Baumzustand {
    override fun invoke(baum: Baumzustand): Baumzustand = baum.copy(
        kontaktSpuren = baum.kontaktSpuren - spur,
        kontaktLoeschStaende = baum.kontaktLoeschStaende.filterNot { it.partner == partner && it.freigabeId == loeschung.freigabeId } +
            KontaktLoeschStand(partner, loeschung.freigabeId, loeschung.version, loeschung.quelle, loeschung.changedAt),
    )
}
