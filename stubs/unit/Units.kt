/*
 * Readable aliases of androidx.compose.ui.unit: Direction = LayoutDirection, DensityValues(density,
 * fontScale) = Density(density, fontScale), ConstraintBits reads a packed Constraints.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package unit

import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density

typealias Direction = androidx.compose.ui.unit.LayoutDirection

fun DensityValues(density: Float, fontScale: Float): Density = Density(density, fontScale)

object ConstraintBits {
    fun minWidth(packed: Long): Int = Constraints(packed).minWidth

    fun maxWidth(packed: Long): Int = Constraints(packed).maxWidth

    fun minHeight(packed: Long): Int = Constraints(packed).minHeight

    fun maxHeight(packed: Long): Int = Constraints(packed).maxHeight
}
