package app.sync

import app.contact.CategoryHost
import app.contact.PartnerVerbindung
import io.gitlab.sylanor.magnolienotes.daten.Baumzustand
import io.gitlab.sylanor.magnolienotes.daten.Partner

/** Der Baumdienst, dessen Partner-Sitzungen app.ui.LoadNotesStep aufbaut: der Motor des Baums. */
typealias SyncDienst = CategoryHost

/**
 * Eine Sitzung mit [partner] (baum-fs1, app.ui.LoadNotesStep): die eigene Kennung und der eigene Schlüssel, der
 * Abgleich [epoche], in dem sie entstand, und bis wann sie gilt (System.nanoTime).
 */
class Sitzung(val partner: Partner, val eigeneKennung: String, val eigenerSchluessel: String, val epoche: String, val gueltigBis: Long) {
    /** Sie gehört noch zum Baum [baum]: derselbe Abgleich, und der Partner ist noch da. */
    fun passtZu(baum: Baumzustand): Boolean = baum.syncEpoch == epoche && baum.partner.any { it.kennung == partner.kennung }
}

/** Die Verbindung zu [partner] über das LAN (PartnerVerbindung). */
fun oeffneVerbindung(partner: Partner) = PartnerVerbindung(partner.adresse, partner.port)
