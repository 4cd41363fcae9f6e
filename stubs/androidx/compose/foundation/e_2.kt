/*
 * Alias of androidx.compose.foundation.ClickableKt.clickable$default: c(modifier, enabled, label,
 * role, onClick, mask); a set mask bit gives that argument its default (1 enabled = true, 2 label =
 * null, 4 role = null).
 */
package androidx.compose.foundation

import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role

object e_2 {
    @Suppress("UNCHECKED_CAST")
    @JvmStatic fun c(modifier: Modifier, enabled: Boolean, label: String?, role: Role?, onClick: Function0<*>, mask: Int): Modifier =
        modifier.clickable(
            enabled = enabled || mask and 1 != 0,
            onClickLabel = if (mask and 2 != 0) null else label,
            role = if (mask and 4 != 0) null else role,
            onClick = onClick as () -> Unit,
        )
}
