package app.sync

import app.deletion.BlockStatus
import app.deletion.DeletionResolver
import app.ui.ArchiveAction
import app.ui.ExportSettings
import io.gitlab.sylanor.magnolienotes.daten.Bestand
import io.gitlab.sylanor.magnolienotes.daten.PersonalDeletionProposal

/**
 * Keeps a personal deletion proposal (TaskListLambda's last kind, labelled by StatusButtonLabel mode 1), as
 * app.ui.ProposalAction mode 0 deletes it: with [merken] set the choice is remembered for its run and every proposal
 * of the run that is neither a conflict nor blocked is kept with it; they are queued for restoring (ArchiveAction
 * "restore", which stores the new Bestand in [stand]), and [erledigt] is cleared.
 */
class ConfirmAction(
    private val merken: G.h0_2,
    private val stand: G.h0_2,
    private val erledigt: G.h0_2,
    private val resolver: DeletionResolver,
    status: BlockStatus,
    private val callbacks: ExportSettings,
    private val bestand: Bestand,
    private val vorschlag: PersonalDeletionProposal,
) : () -> Unit {
    override fun invoke() {
        if (merken.value as Boolean) resolver.rememberChoice(vorschlag.runId, "restore")
        val auswahl = if (merken.value as Boolean) bestand.pending.deletionProposals.filter {
            it.runId == vorschlag.runId && resolver.statusOf(bestand, it) != BlockStatus.CONFLICT && resolver.statusOf(bestand, it) != BlockStatus.BLOCKED
        } else listOf(vorschlag)
        ArchiveAction(ArrayList(auswahl.map { it.proposalId }), bestand, resolver, stand, callbacks, 1).invoke()
        erledigt.value = null
    }
}
