/*
 * Readable aliases of androidx.compose.ui.semantics: RoleValue(n) = the Role of value n (see v0.g_2),
 * Semantics.modifier(modifier, mergeDescendants, properties) = modifier.semantics(mergeDescendants, properties).
 */
package semantics

import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.semantics

fun RoleValue(value: Int): Role = v0.g_2(value)

object Semantics {
    fun modifier(modifier: Modifier, mergeDescendants: Boolean, properties: SemanticsPropertyReceiver.() -> Unit): Modifier =
        modifier.semantics(mergeDescendants, properties)
}
