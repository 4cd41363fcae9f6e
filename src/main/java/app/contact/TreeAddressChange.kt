package app.contact

import io.gitlab.sylanor.magnolienotes.daten.Baumzustand

/** Änderung am Baum; [art] 0 setzt die Netzadresse des Partners [kennung]. */
class TreeAddressChange(val art: Int, val kennung: String, val adresse: String) : (Baumzustand) -> Baumzustand {
    override fun invoke(zustand: Baumzustand): Baumzustand =
        zustand.copy(partner = zustand.partner.map { if (it.kennung == kennung) it.copy(adresse = adresse) else it })
}
