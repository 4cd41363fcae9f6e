package components

import androidx.compose.runtime.collectAsState
import app.deletion.DeletionResolver
import app.hashing.AppHelpers
import app.ui.ExportSettings
import io.gitlab.sylanor.magnolienotes.daten.Bestand

/** Zusammengelegter Halter von Bildschirmteilen; hier nur, was ArchiveAction ruft. */
object ErrorFormatter {
    /**
     * The messages' error banner (ComposableContent kind 0): the tree engine's last message (CategoryHost.events) with
     * a button that clears it ([onClear], ContactList.beiMeldungenLeeren); nothing while there is none.
     */
    @JvmStatic
    @androidx.compose.runtime.Composable
    fun ErrorBanner(onClear: () -> Unit) {
        val context = androidx.compose.ui.platform.LocalContext.current
        val meldung = androidx.compose.runtime.remember(context) { app.contact.CategoryHost.getInstance(context).events() }
            .collectAsState().value as? String ?: return
        androidx.compose.foundation.layout.Row(verticalAlignment = androidx.compose.ui.Alignment.CenterVertically) {
            androidx.compose.material3.Text(meldung, androidx.compose.ui.Modifier.weight(1f), color = androidx.compose.material3.MaterialTheme.colorScheme.error)
            androidx.compose.material3.TextButton(onClear) { androidx.compose.material3.Text(androidx.compose.ui.res.stringResource(io.gitlab.sylanor.magnolienotes.R.string.close_button)) }
        }
    }

    /** Nimmt [decision] für die offenen Löschvorschläge mit den Kennungen [ids] (AppHelpers.applyProposals). */
    @JvmStatic
    fun updateArchive(bestand: Bestand, resolver: DeletionResolver, state: G.h0_2, callbacks: ExportSettings, decision: String, ids: List<*>) =
        AppHelpers.applyProposals(bestand, resolver, state, callbacks, decision, bestand.pending.deletionProposals.filter { it.proposalId in ids })
}
