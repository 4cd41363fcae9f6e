/* Readable alias of androidx.compose.ui.semantics.Role: SemanticsConfig(n) = the Role of value n (see v0.g_2). */
package app.semantics

import androidx.compose.ui.semantics.Role

fun SemanticsConfig(value: Int): Role = v0.g_2(value)
