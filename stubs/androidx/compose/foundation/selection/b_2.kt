/* Alias of androidx.compose.foundation.selection.ToggleableKt: c(modifier, value, role, onValueChange) = toggleable. */
package androidx.compose.foundation.selection

import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role

object b_2 {
    /**
     * The toggle is always enabled, because toggleable's enabled argument is left at its default,
     * true.
     */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic fun c(modifier: Modifier, value: Boolean, role: Role?, onValueChange: Function1<*, *>): Modifier =
        modifier.toggleable(value = value, role = role, onValueChange = onValueChange as (Boolean) -> Unit)
}
