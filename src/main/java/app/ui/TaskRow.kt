package app.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.deletion.HierarchicalTask
import app.deletion.ListDisplay

/**
 * One task of the list, indented by its depth: the done box (onToggle), its title (a tap opens it
 * through the row's click) and, in manual order, up and down (TaskToggleAction kinds 1 and 2).
 */
@Composable
fun TaskRow(
    item: HierarchicalTask,
    onTitleChange: (HierarchicalTask) -> Unit,
    onTagChange: (HierarchicalTask, Any?) -> Unit,
    onDelete: (HierarchicalTask) -> Unit,
    onReorder: (HierarchicalTask, Any?) -> Unit,
    onToggle: (HierarchicalTask) -> Unit,
    state: ListDisplay,
    rowModifier: MutableState<*>,
) {
    val schieben: (Any?, Any?) -> Unit = { _, richtung -> onReorder(item, richtung) }
    Row(Modifier.fillMaxWidth().padding(start = (16 * item.tiefe).dp).clickable { onTitleChange(item) }, verticalAlignment = Alignment.CenterVertically) {
        Checkbox(checked = item.task.erledigt, onCheckedChange = { onToggle(item) })
        Text(item.task.anzeigeTitel, Modifier.weight(1f))
        if (state.aufgaben == app.deletion.EditorField.MANUELL) {
            TextButton(onClick = { TaskToggleAction(schieben, item.task, 1).invoke() }) { Text("↑") }
            TextButton(onClick = { TaskToggleAction(schieben, item.task, 2).invoke() }) { Text("↓") }
        }
    }
}
