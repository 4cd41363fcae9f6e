@file:JvmName("ErrorFormatter")

package components

import androidx.compose.runtime.collectAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.deletion.DeletionResolver
import app.deletion.ListenAnzeige
import app.hashing.AppHelpers
import app.ui.ExportSettings
import app.ui.NoteGroupList
import app.ui.restarted
import app.ui.ScreenContent
import app.ui.WischAnzeige
import app.ui.groupTimestamp
import io.gitlab.sylanor.magnolienotes.R
import io.gitlab.sylanor.magnolienotes.daten.Bestand
import io.gitlab.sylanor.magnolienotes.daten.Notiz

// Zusammengelegter Halter von Bildschirmteilen (eine Dateifassade, wie ScreenContent sie ruft): was ArchiveAction ruft und die Notizliste.

/**
 * The messages' error banner (ComposableContent kind 0): the tree engine's last message (CategoryHost.events) with
 * a button that clears it ([onClear], ContactList.beiMeldungenLeeren); nothing while there is none.
 */
@Composable
fun ErrorBanner(onClear: () -> Unit) {
    val context = androidx.compose.ui.platform.LocalContext.current
    val meldung = remember(context) { app.contact.CategoryHost.getInstance(context).events() }
        .collectAsState().value as? String ?: return
    androidx.compose.foundation.layout.Row(verticalAlignment = Alignment.CenterVertically) {
        Text(meldung, Modifier.weight(1f), color = MaterialTheme.colorScheme.error)
        androidx.compose.material3.TextButton(onClear) { Text(stringResource(R.string.close_button)) }
    }
}

/** Nimmt [decision] für die offenen Löschvorschläge mit den Kennungen [ids] (AppHelpers.applyProposals). */
fun updateArchive(bestand: Bestand, resolver: DeletionResolver, state: G.h0_2, callbacks: ExportSettings, decision: String, ids: List<*>) =
    AppHelpers.applyProposals(bestand, resolver, state, callbacks, decision, bestand.pending.deletionProposals.filter { it.proposalId in ids })

/**
 * Die Notizliste (der Notizen-Tab): [notes] in Tagesgruppen, wie [display] sagt (NoteGroupList), jede mit dem
 * Namen ihres Notizbuchs aus [notebooks] und dem Wischen [swipe] (seine andere Aktion an [onSwipe], Löschen an
 * [onDelete]); ein Tipp öffnet die Notiz ([onOpen]), der Knopf beginnt eine neue ([onAdd]). ScreenContent ist
 * ihr Neustart. Keine Datei sagt, wofür [onBack] ist; die Liste ruft es nicht.
 */
@Suppress("UNCHECKED_CAST")
fun ContactScreen(
    notes: List<*>, notebooks: List<*>, onOpen: (Any?) -> Unit, onAdd: () -> Unit, onSwipe: (Any?) -> Unit, onDelete: (Any?) -> Unit,
    modifier: Modifier, swipe: WischAnzeige, display: ListenAnzeige, onBack: (Any?) -> Unit, composer: Composer, changed: Int,
) = restarted(-1848350331, composer, ScreenContent(notes, notebooks, onOpen, onAdd, onSwipe, onDelete, modifier, swipe, display, onBack, changed)) {
    val notizen = (notes as List<Notiz>)
        .sortedBy { groupTimestamp(it, display.date) ?: Long.MIN_VALUE }
        .let { if (display.notizenAbsteigend) it.reversed() else it }
    val tag = remember { java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.ROOT) }
    val gruppen = notizen.groupBy { note -> groupTimestamp(note, display.date)?.let { tag.format(java.util.Date(it)) } ?: "" }.toList()
    val markiert = remember { mutableStateOf<Notiz?>(null) }
    // A note the sync swipe kept (ActionHandler mode 1) goes to onSwipe once.
    LaunchedEffect(markiert.value) { markiert.value?.let { markiert.value = null; onSwipe(it) } }
    val verborgen = remember { mutableStateOf<Notiz?>(null) }
    val heute = stringResource(R.string.heute)
    val gestern = stringResource(R.string.gestern)
    Box(modifier) {
        LazyColumn(Modifier.fillMaxSize()) {
            NoteGroupList(gruppen, display, heute, gestern, swipe, onSwipe, onDelete, markiert, notebooks as List<Any?>, onOpen, verborgen)(this)
        }
        FloatingActionButton(onClick = onAdd, containerColor = MaterialTheme.colorScheme.surfaceVariant, modifier = Modifier.align(Alignment.BottomEnd).padding(16.dp)) {
            Text("+")
        }
    }
}
