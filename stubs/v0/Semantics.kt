/*
 * Kotlin names of androidx.compose.ui.semantics under their compiled names: j_2 = SemanticsPropertyReceiver,
 * g_2(n) = the Role whose value is n (0 Button, 1 Checkbox, 2 Switch, 3 RadioButton, 4 Tab, 5 Image, 6 DropdownList).
 */
package v0

import androidx.compose.ui.semantics.Role

typealias j_2 = androidx.compose.ui.semantics.SemanticsPropertyReceiver

fun g_2(value: Int): Role = when (value) {
    0 -> Role.Button
    1 -> Role.Checkbox
    2 -> Role.Switch
    3 -> Role.RadioButton
    4 -> Role.Tab
    5 -> Role.Image
    6 -> Role.DropdownList
    else -> throw IllegalArgumentException("Role $value")
}
