/*
 * Readable alias of androidx.compose.foundation.selection.SelectableElement, which is internal:
 * SelectableElement(selected, enabled, role, onClick, mask) gives the public
 * Modifier.selectable(selected, enabled, role, onClick) that builds it.
 */
package clickable

import androidx.compose.foundation.selection.selectable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role

@Suppress("FunctionName", "UNCHECKED_CAST")
fun SelectableElement(selected: Boolean, enabled: Boolean, role: Role?, onClick: Function0<*>, mask: Int): Modifier =
    Modifier.selectable(selected = selected, enabled = enabled, role = role, onClick = onClick as () -> Unit)
