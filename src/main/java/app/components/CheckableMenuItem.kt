/*
 * Draws one dropdown menu entry whose label is preceded by a check mark while checked, and which
 * reports that state to accessibility services as selected.
 */
package app.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.Modifier

/** A menu entry with its label and a check mark in front while [checked]. */
@Composable
fun CheckableMenuItem(label: String, checked: Boolean, onClick: () -> Unit) {
    // The check icon has a null content description, so screen readers learn the state only from
    // the selected semantics, not from the mark itself.
    DropdownMenuItem(
        text = { Text(label) },
        onClick = onClick,
        modifier = Modifier.semantics { selected = checked },
        leadingIcon = { if (checked) Icon(Icons.Filled.Check, contentDescription = null) },
    )
}
