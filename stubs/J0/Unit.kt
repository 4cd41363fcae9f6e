/*
 * Kotlin names of androidx.compose.ui.unit under their compiled names: b_2 = Density, h_2 = IntOffset.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package J0

import androidx.compose.ui.unit.IntOffset

typealias b_2 = androidx.compose.ui.unit.Density

typealias h_2 = IntOffset
