package app.contact

import io.gitlab.sylanor.magnolienotes.daten.Baumzustand

/**
 * A partner's switch in the tree, by art. Art 2 is the contact sync (`kontaktSync`): ActionHandler2 sets it off at
 * once and on only after the contacts permission (PartnerAction 3 = ActionLambda kind 3). No file says which switches
 * arts 0 and 1 (ContactImportHandler) set; they leave the tree as it is.
 */
class PartnerUpdater(val art: Int, val kennung: String, val wert: Boolean) : (Baumzustand) -> Baumzustand {
    override fun invoke(zustand: Baumzustand): Baumzustand =
        if (art != 2) zustand
        else zustand.copy(partner = zustand.partner.map { if (it.kennung == kennung) it.copy(kontaktSync = wert) else it })
}
