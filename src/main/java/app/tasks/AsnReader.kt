package app.tasks

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.deletion.HierarchicalTask
import app.deletion.ListDisplayComparator
import app.deletion.ListenAnzeige
import app.deletion.TaskHierarchy
import app.ui.TaskSwap
import app.ui.WischAnzeige
import io.gitlab.sylanor.magnolienotes.daten.Aufgabe

/** What the task editor's actions (TaskShiftAction, app.ui.TaskSaveAction) hand a changed task to: the draft. */
object AsnReader {
    /** A changed field of the edited task goes to the draft, unless the editor is busy. */
    @JvmStatic
    fun applyTaskChange(busy: Boolean, onChange: Function1<Any?, *>, aufgabe: Aufgabe) {
        if (!busy) onChange(aufgabe)
    }

    /** The task with its picked parent (app.ui.TaskSaveAction) goes to the draft, unless the editor is busy. */
    @JvmStatic
    fun saveTask(busy: Boolean, onChange: Function1<Any?, *>, aufgabe: Aufgabe) = applyTaskChange(busy, onChange, aufgabe)

    /**
     * The task list (app.ui.ScreenComposable replays it): [items] in their hierarchy
     * (TaskHierarchy.flatten), siblings sorted as [stateHolder] says (ListDisplayComparator; manual is
     * their stored order), the rows (TaskListLambda kind 1: Task.Row with its due status) through app.ui.TaskSwap
     * with the swipe actions of [model]. A row's tap goes to onItem, its up and down to onAction (task, -1 or +1),
     * its box to onSave (these get the task), its swipe to
     * onFilter or onDelete, its other actions to onSort and onEdit; the button calls onDismiss. No
     * file says what onBack is for; the list does not call it.
     */
    @JvmStatic
    @Composable
    @Suppress("UNCHECKED_CAST")
    fun ListContent(
        items: List<*>, onItem: Function1<Any?, Any?>, onAction: Function2<Any?, Any?, Any?>, onDismiss: Function0<*>,
        onSave: Function1<Any?, Any?>, onSort: Function2<Any?, Any?, Any?>, onFilter: Function1<Any?, Any?>,
        onEdit: Function1<Any?, Any?>, onDelete: Function1<Any?, Any?>, style: Modifier, model: WischAnzeige,
        stateHolder: ListenAnzeige, onBack: Function1<Any?, Any?>,
    ) {
        val aufgaben = items as List<Aufgabe>
        val zeilen = TaskHierarchy.flatten(aufgaben, ListDisplayComparator(stateHolder, LinkedHashMap(TaskHierarchy.normalize(aufgaben).associate { it.id to it.order as Comparable<Any> })))
        // A task the sync swipe kept (ActionHandler mode 0) goes to onFilter once.
        val markiert = remember { mutableStateOf<Any?>(null) }
        LaunchedEffect(markiert.value) { markiert.value?.let { markiert.value = null; onFilter(it) } }
        // The tapped row's task id (TaskListLambda kind 1 sets it through StateUpdateAction).
        val angetippt = remember { G.d_2.z(null) }
        Box(style) {
            LazyColumn(Modifier.fillMaxSize()) {
                TaskSwap(zeilen, model, { onFilter(it) }, { onDelete(it) }, markiert as MutableState<HierarchicalTask?>, { onItem(it) }, { a, b -> onSort(a, b) },
                    { onEdit(it) }, { a, b -> onAction(a, b) }, { onSave(it) }, stateHolder, angetippt)(this)
            }
            FloatingActionButton(onClick = { onDismiss() }, containerColor = MaterialTheme.colorScheme.surfaceVariant, modifier = Modifier.align(Alignment.BottomEnd).padding(16.dp)) {
                Text("+")
            }
        }
    }

    /** A switch that shows [checked]; a tap calls [onClick] (SwitchActionComposable kind 0 restarts it; no screen shows it yet). */
    @JvmStatic
    @Composable
    fun ToggleSwitch(checked: Boolean, onClick: () -> Unit) = Switch(checked = checked, onCheckedChange = { onClick() })

    /** A check box that shows [checked]; a tap calls [onClick] (SwitchActionComposable kinds 1 and 2 restart it; no screen shows it yet). */
    @JvmStatic
    @Composable
    fun ToggleButton(checked: Boolean, onClick: () -> Unit) = Checkbox(checked = checked, onCheckedChange = { onClick() })
}
