package app.contact

import io.gitlab.sylanor.magnolienotes.daten.Baumzustand

/**
 * A partner's switch in the tree, by art. Art 2 is the contact sync (`kontaktSync`): ActionHandler2 sets it off at
 * once and on only after the contacts permission (PartnerAction 3 = ActionLambda kind 3). Art 0 (ContactImportHandler mode 2,
 * the card's trust switch) is the trust (`vertraut`, a guess from the switch it serves). No file says which switch art 1
 * (mode 1) sets; it leaves the tree as it is.
 */
class PartnerUpdater(val art: Int, val kennung: String, val wert: Boolean) : (Baumzustand) -> Baumzustand {
    override fun invoke(zustand: Baumzustand): Baumzustand =
        if (art == 1) zustand
        else zustand.copy(partner = zustand.partner.map { if (it.kennung != kennung) it else if (art == 0) it.copy(vertraut = wert) else it.copy(kontaktSync = wert) })
}
