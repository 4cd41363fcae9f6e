package partner

import app.contact.Capabilities
import app.contact.PartnerEntry

/** The start screen's names for a read invitation and the remote connection of the partner tree. */
typealias PartnerLink = PartnerEntry

typealias Connection = app.contact.FernAbgleichVerbindung

/** Reads the text of a magnolie-pair: link as an invitation (Capabilities.parseInvite). */
object PartnerLinks {
    fun parse(link: String): PartnerLink = Capabilities.parseInvite(link)
}
