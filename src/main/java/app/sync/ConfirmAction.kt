package app.sync

import android.content.Context
import app.deletion.BlockStatus
import app.deletion.DeletionResolver
import app.ui.ArchiveAction
import app.ui.ExportSettings
import app.sync2.SyncService
import io.gitlab.sylanor.magnolienotes.daten.Ablage
import io.gitlab.sylanor.magnolienotes.daten.Bestand
import io.gitlab.sylanor.magnolienotes.daten.PersonalDeletionProposal
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Keeps a personal deletion proposal (TaskListLambda's last kind, labelled by StatusButtonLabel mode 1), as
 * app.ui.ProposalAction mode 0 deletes it: with [merken] set the choice is remembered for its run and every proposal
 * of the run that is neither a conflict nor blocked is kept with it; they are queued for restoring (ArchiveAction
 * "restore", which stores the new Bestand in [stand]), and [erledigt] is cleared.
 */
class ConfirmAction private constructor(private val run: () -> Unit) : () -> Unit {
    constructor(
        merken: G.h0_2,
        stand: G.h0_2,
        erledigt: G.h0_2,
        resolver: DeletionResolver,
        status: BlockStatus,
        callbacks: ExportSettings,
        bestand: Bestand,
        vorschlag: PersonalDeletionProposal,
    ) : this({
        if (merken.value as Boolean) resolver.rememberChoice(vorschlag.runId, "restore")
        val auswahl = if (merken.value as Boolean) bestand.pending.deletionProposals.filter {
            it.runId == vorschlag.runId && resolver.statusOf(bestand, it) != BlockStatus.CONFLICT && resolver.statusOf(bestand, it) != BlockStatus.BLOCKED
        } else listOf(vorschlag)
        ArchiveAction(ArrayList(auswahl.map { it.proposalId }), bestand, resolver, stand, callbacks, 1).invoke()
        erledigt.value = null
    })

    /**
     * TaskListLambda kind 0 ("Server beenden", enabled by the text in [text]): the phone sync's Bluetooth server
     * (its discoverable session) is closed in [scope] and the text cleared. No file says what its other states,
     * the Ablage and the string are for (a guess).
     */
    constructor(
        text: G.h0_2,
        first: G.h0_2,
        second: G.h0_2,
        third: G.h0_2,
        context: Context,
        ablage: Ablage,
        name: String,
        scope: CoroutineScope,
    ) : this({
        scope.launch(Dispatchers.IO) { SyncService.get(context).stopDiscoverableSession() }
        text.value = ""
    })

    override fun invoke() = run()
}
