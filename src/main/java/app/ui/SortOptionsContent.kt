/*
 * Renders a scrollable sort menu that reads and replaces a single ListDisplay state. For tasks it
 * lists five fields, and for notes it lists two entry kinds plus a day-grouping toggle. Each pick
 * writes back a copy of the ListDisplay with one field changed, so the other settings are kept.
 * The ascending and descending items read the order flag for the current mode, and their clicks go
 * to ToggleStateAction.
 */
package app.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import app.R
import app.components.CheckableMenuItem
import app.deletion.EditorField
import app.deletion.EntryKind
import app.deletion.ListDisplay
import app.sync.FieldSetterAction

// Shows the sort options for tasks when [expanded] is set, otherwise the ones for notes.
@Composable
fun SortOptionsContent(
    expanded: Boolean,
    sortState: MutableState<ListDisplay>
) {
    Column(
        Modifier.verticalScroll(rememberScrollState()),
    ) {
        // The checked item is the pair whose EditorField equals aufgaben. Clicking copies the
        // display with only aufgaben replaced, and assigning the new value to the state triggers
        // recomposition.
        if (expanded) listOf(
            EditorField.FAELLIGKEIT to R.string.note_sort_tasks_by_due,
            EditorField.ERSTELLT to R.string.note_sort_by_created,
            EditorField.GEAENDERT to R.string.note_sort_by_modified,
            EditorField.PRIORITAET to R.string.note_sort_tasks_by_priority,
            EditorField.MANUELL to R.string.note_sort_tasks_manual
        ).forEach { (sort, label) ->
            CheckableMenuItem(
                label = stringResource(label),
                checked = sortState.value.aufgaben == sort,
                onClick = {
                    sortState.value = sortState.value.copy(aufgaben = sort)
                }
            )
        } else {
            // Notes offer two sorts: EntryKind.DATUM under the created label and GEAENDERT under
            // the modified label.
            CheckableMenuItem(
                label = stringResource(R.string.note_sort_by_created),
                checked = sortState.value.notizen == EntryKind.DATUM,
                onClick = {
                    sortState.value = sortState.value.copy(notizen = EntryKind.DATUM)
                }
            )
            CheckableMenuItem(
                label = stringResource(R.string.note_sort_by_modified),
                checked = sortState.value.notizen == EntryKind.GEAENDERT,
                onClick = {
                    sortState.value = sortState.value.copy(notizen = EntryKind.GEAENDERT)
                }
            )
        }

        // Picks the task or note order flag, so the two order items below follow whichever list is
        // shown.
        val descending = if (expanded) {
            sortState.value.aufgabenAbsteigend
        } else {
            sortState.value.notizenAbsteigend
        }

        // Checked is the negation of descending, so exactly one of the two order items is checked
        // at a time.
        CheckableMenuItem(
            label = stringResource(R.string.note_sort_order_asc),
            checked = !descending,
            onClick = ToggleStateAction(expanded, G.p0_2(sortState as State<Any?>), 0) as () -> Unit
        )
        // This is the same call as the ascending item except for the last argument, 1 instead of
        // 0.
        CheckableMenuItem(
            label = stringResource(R.string.note_sort_order_desc),
            checked = descending,
            onClick = ToggleStateAction(expanded, G.p0_2(sortState as State<Any?>), 1) as () -> Unit
        )

        if (!expanded) {
            // toggleable on the full-width row makes the whole row the click target for day
            // grouping.
            Row(
                Modifier
                    .fillMaxWidth()
                    .toggleable(
                        value = sortState.value.tagesgruppen,
                        role = Role.Checkbox,
                        // FieldSetterAction kind 11 sets the day groups, keeping the display's other fields.
                        onValueChange = FieldSetterAction(11, sortState.let { it as MutableState<Any?> })
                    ),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A null onCheckedChange leaves the box display-only, so each click is handled
                // once, by the row.
                Checkbox(
                    checked = sortState.value.tagesgruppen,
                    onCheckedChange = null
                )
                Text(stringResource(R.string.note_group_by_day))
            }
        }
    }
}
