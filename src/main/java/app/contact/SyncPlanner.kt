/*
 * Prepares notes and tasks for a full sync with one partner. buildSyncPlan runs each note through
 * prepareNote and keeps only tasks without a foreign origin.
 */
package app.contact

import io.gitlab.sylanor.magnolienotes.daten.Ablage
import io.gitlab.sylanor.magnolienotes.daten.Aufgabe
import io.gitlab.sylanor.magnolienotes.daten.Freigabe
import io.gitlab.sylanor.magnolienotes.daten.Notiz

internal object SyncPlanner {
    fun prepareNote(notiz: Notiz, partnerKennung: String, eigeneKennung: String, jetzt: Long): VorbereiteteNotiz {
        // This is read before the copy below adds the partner, so it reflects the note's earlier
        // share state.
        val bisherPartner = notiz.baumFreigabe?.partner?.contains(partnerKennung) == true
        val bestand = notiz.baumFreigabe ?: Freigabe(Ablage.kennung())
        // distinct keeps the partner from appearing twice when it was already listed.
        val freigabe = bestand.copy(
            partner = (bestand.partner + partnerKennung).distinct(),
            anhangPartner = (bestand.anhangPartner + partnerKennung).distinct(),
        )
        // Fills only unset tree fields: a non-positive change time becomes jetzt, a non-positive
        // version becomes 1, and a blank source becomes the own id. A note with a blank source is
        // also marked persoenlichVerknuepft.
        val neu = notiz.copy(
            baumFreigabe = freigabe,
            baumGeaendert = if (notiz.baumGeaendert > 0L) notiz.baumGeaendert else jetzt,
            baumVersion = if (notiz.baumVersion > 0L) notiz.baumVersion else 1L,
            baumQuelle = if (notiz.baumQuelle.isBlank()) eigeneKennung else notiz.baumQuelle,
            persoenlichVerknuepft = notiz.persoenlichVerknuepft || notiz.baumQuelle.isBlank(),
        )
        // War der Partner schon freigegeben, wird die Notiz als Abgleich gesendet
        val art = if (bisherPartner) "notiz_sync" else "notiz"
        return VorbereiteteNotiz(neu, art)
    }

    fun buildSyncPlan(
        notizen: List<Notiz>,
        aufgaben: List<Aufgabe>,
        partnerKennung: String,
        eigeneKennung: String,
        jetzt: Long,
        syncAnfrage: Boolean,
    ): VollsyncPlan {
        val vorbereitet = notizen.mapTo(ArrayList(notizen.size)) { prepareNote(it, partnerKennung, eigeneKennung, jetzt) }
        val geteilteAufgaben = ArrayList<Aufgabe>()
        for (aufgabe in aufgaben)
            if (!aufgabe.hasForeignOrigin) geteilteAufgaben += aufgabe
        return VollsyncPlan(vorbereitet, geteilteAufgaben, syncAnfrage)
    }
}
