@file:JvmName("Task")

package app.tasks

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row as Zeile
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.Composer
import app.ui.DueStatus
import app.ui.TaskPredicateAction
import app.ui.TaskEditorComposable
import app.ui.restarted
import app.ui.TaskToggleAction
import io.gitlab.sylanor.magnolienotes.R
import io.gitlab.sylanor.magnolienotes.daten.Aufgabe

/**
 * One task of the list (Task.Row, TaskListLambda kind 1), indented by its depth: the done box (onToggle), its title with its
 * due status and, in manual order, up and down (TaskToggleAction kinds 1 and 2 through onReorder). A tap marks the
 * row (onClick, StateUpdateAction) and opens the task (onTitleChange). The callbacks get the task. TaskEditorComposable is its restart.
 */
fun Row(
    aufgabe: Aufgabe,
    dueStatus: DueStatus,
    depth: Int,
    onTitleChange: (Any?) -> Unit,
    onTagChange: (Any?, Any?) -> Unit,
    onDelete: (Any?) -> Unit,
    onReorder: (Any?, Any?) -> Unit,
    onToggle: (Any?) -> Unit,
    manual: Boolean,
    onClick: () -> Unit,
    composer: Composer,
    changed: Int,
) = restarted(-1541385914, composer, TaskEditorComposable(aufgabe, dueStatus, depth, onTitleChange, onTagChange, onDelete, onReorder, onToggle, manual, onClick, changed)) {
    val faellig = when (dueStatus) {
        DueStatus.UEBERFAELLIG -> R.string.faellig_ueberfaellig
        DueStatus.HEUTE -> R.string.heute
        DueStatus.MORGEN -> R.string.faellig_morgen
        DueStatus.WOCHE -> R.string.faellig_woche
        DueStatus.SPAETER -> R.string.faellig_spaeter
        else -> null
    }
    Zeile(Modifier.fillMaxWidth().padding(start = (16 * depth).dp).clickable { onClick(); TaskPredicateAction(onTitleChange, aufgabe, 1)() }, verticalAlignment = Alignment.CenterVertically) {
        Checkbox(checked = aufgabe.erledigt, onCheckedChange = { TaskPredicateAction(onToggle, aufgabe, 3)() })
        Text(aufgabe.anzeigeTitel, Modifier.weight(1f))
        if (faellig != null) {
            Text(stringResource(faellig), color = if (dueStatus == DueStatus.UEBERFAELLIG) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.onSurfaceVariant)
        }
        if (manual) {
            TextButton(onClick = { TaskToggleAction(onReorder, aufgabe, 1).invoke() }) { Text("↑") }
            TextButton(onClick = { TaskToggleAction(onReorder, aufgabe, 2).invoke() }) { Text("↓") }
        }
    }
}

/** The tasks' overview (ScreenHostLambda's last kind restarts it) in that compiled shape: the open tasks' titles, from the store. */
fun Overview(changed: Int, composer: androidx.compose.runtime.Composer) = screen.compose({ OpenTasks() }, composer, changed)

@Composable
private fun OpenTasks() {
    val bestand = io.gitlab.sylanor.magnolienotes.daten.Ablage.hole(androidx.compose.ui.platform.LocalContext.current).bestand.collectAsState().value
    androidx.compose.foundation.layout.Column {
        for (aufgabe in bestand.aufgaben.filterNot { it.erledigt }) Text(aufgabe.anzeigeTitel)
    }
}
