package app.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role

/** Bausteine der Formulare der Zeiterfassung. */
object EntryEditorDialog {
    /** Ein Kästchen mit seiner Beschriftung; die ganze Zeile schaltet es um, solange nicht [locked]. */
    @Composable
    fun LabeledCheckbox(locked: Boolean, label: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
        Row(
            Modifier.fillMaxWidth().toggleable(value = checked, enabled = !locked, role = Role.Checkbox, onValueChange = onCheckedChange),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Checkbox(checked = checked, onCheckedChange = null, enabled = !locked)
            Text(label)
        }
    }
}
