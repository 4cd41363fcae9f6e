package components

import app.deletion.DeletionResolver
import app.hashing.AppHelpers
import app.ui.ExportSettings
import io.gitlab.sylanor.magnolienotes.daten.Bestand

/** Zusammengelegter Halter von Bildschirmteilen; hier nur, was ArchiveAction ruft. */
object ErrorFormatter {
    /** Nimmt [decision] für die offenen Löschvorschläge mit den Kennungen [ids] (AppHelpers.applyProposals). */
    @JvmStatic
    fun updateArchive(bestand: Bestand, resolver: DeletionResolver, state: G.h0_2, callbacks: ExportSettings, decision: String, ids: List<*>) =
        AppHelpers.applyProposals(bestand, resolver, state, callbacks, decision, bestand.pending.deletionProposals.filter { it.proposalId in ids })
}
