package app.sync

import app.contact.CategoryHost
import app.contact.ContactDeletion

/**
 * Sends a partner a request to delete a contact, based on a pending suggestion of art "loeschen"
 * with the given id. The partner must be found and have all four sharing flags set, and a matching
 * contact trace must exist. If any check fails, run returns without sending or changing anything.
 */
class DeleteSuggestionTask(
    private val repository: CategoryHost,
    private val vorschlagId: String,
) {
    suspend fun run() {
        val ablage = repository.ablage
        // Only the first suggestion with this id and art "loeschen" counts, so a suggestion of
        // another art with the same id is ignored.
        val vorschlag = ablage.baum.value.kontaktVorschlaege.firstOrNull {
            it.id == vorschlagId && it.art == "loeschen"
        }
        if (vorschlag == null) return

        val partnerId = vorschlag.partnerId

        val partner = repository.findePartner(partnerId) ?: return
        // If any of the four flags is false, no message is sent and the tree is left unchanged.
        val gegenfreigabe = partner.vertraut && partner.bestaetigt && partner.kontaktSync &&
            partner.kontaktLoeschSync
        if (!gegenfreigabe) return

        // The trace must match on partner, share, raw contact id and lookup key, while version and
        // quelle are taken from the suggestion.
        val spur = ablage.baum.value.kontaktSpuren.firstOrNull {
            it.partnerId == partnerId &&
                it.freigabeId == vorschlag.freigabeId &&
                it.rawContactId == vorschlag.rawContactId &&
                it.lookupKey == vorschlag.lookupKey
        } ?: return

        val loeschung = ContactDeletion(
            freigabeId = spur.freigabeId,
            version = vorschlag.version,
            quelle = vorschlag.quelle,
            changedAt = vorschlag.geaendert,
        )
        // Löschauftrag als JSON-Nachricht an den Partner.
        val nachricht = androidx.lifecycle.V_2(1)
        nachricht.c(d2.n_2.c("kontakt_loeschen"), "art")
        nachricht.c(d2.n_2.b(1), "fassung")
        nachricht.c(d2.n_2.c(loeschung.freigabeId), "freigabeId")
        nachricht.c(d2.n_2.b(loeschung.version), "version")
        nachricht.c(d2.n_2.c(loeschung.quelle), "quelle")
        nachricht.c(d2.n_2.b(loeschung.changedAt), "geaendert")
        repository.sendeAnPartner(partnerId, "kontakt_loeschen", nachricht.b(), false)
        ablage.aendereBaum(PairActionDispatcher(7, vorschlagId, spur))
        repository.aktualisiere(64)
    }
}
