/* Kotlin names of androidx.compose.ui types under their compiled names: q_2 = Modifier, g_2 = Alignment.Horizontal. */
package S

typealias q_2 = androidx.compose.ui.Modifier

typealias g_2 = androidx.compose.ui.Alignment.Horizontal
