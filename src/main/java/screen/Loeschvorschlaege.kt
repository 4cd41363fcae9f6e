package screen

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.AlertDialog
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import G.h0_2
import app.deletion.DeletionResolver
import app.runtime.MutableState
import app.sync.TaskListLambda
import app.sync.TrashScreenLambda
import app.sync.UiContentLambda
import app.ui.ExportSettings
import app.ui.ProposalDialogContent
import io.gitlab.sylanor.magnolienotes.daten.Ablage
import io.gitlab.sylanor.magnolienotes.daten.Bestand

/**
 * The personal sync's pending deletion proposals (Bestand.pending), one at a time: whether the item
 * changed since it was proposed (conflict) or not (DeletionResolver.statusOf; title and
 * status are UiContentLambda kinds 3 and 6), its row with the choice to remember it for the run (TrashScreenLambda kind 2), confirm
 * through ProposalDialogContent kind 0 (ProposalAction) and keep through TaskListLambda's last kind
 * (app.sync.ConfirmAction: ArchiveAction "restore", the whole run where it is remembered), labelled by
 * StatusButtonLabel mode 1. A decision is stored through the callbacks' onConfirm; a
 * confirmed conflict stays pending and is not shown again.
 */
@Composable
internal fun Loeschvorschlaege(ablage: Ablage, bestand: Bestand) {
    val resolver = remember { DeletionResolver() }
    val konflikt = remember { G.d_2.z(null) as h0_2 }
    val merken = remember { G.d_2.z(false) as h0_2 }
    val stand = remember { G.d_2.z(null) as h0_2 }
    val erledigt = remember { G.d_2.z(null) as h0_2 }
    val vorschlag = bestand.pending.deletionProposals.firstOrNull { it != konflikt.value } ?: return
    val status = resolver.statusOf(bestand, vorschlag)
    val callbacks = remember {
        ExportSettings({}, {}, { ablage.ersetzeBestand(it as Bestand) }, {}, {}, { _, _, _ -> }, { _, _, _ -> }, { _, _, _ -> }, { _, _, _ -> }, {}, {}, {})
    }
    AlertDialog(
        onDismissRequest = {},
        title = { UiContentLambda(3, vorschlag)(G.p_2.of(currentComposer), 0) },
        text = {
            Column {
                UiContentLambda(6, status)(G.p_2.of(currentComposer), 0)
                TrashScreenLambda(vorschlag, status, merken, 2)(G.p_2.of(currentComposer), 0)
            }
        },
        confirmButton = { ProposalDialogContent(konflikt, merken, stand, erledigt, resolver, status, callbacks, bestand, vorschlag)(currentComposer, 0) },
        dismissButton = {
            TaskListLambda(merken as MutableState, stand as MutableState, erledigt as MutableState, resolver, status, callbacks, bestand, vorschlag)(G.p_2.of(currentComposer), 0)
        },
    )
}
