/*
 * Readable aliases of androidx.compose.ui.geometry: Bounds = Rect; CornerRadiusBits, OffsetBits and
 * SizeBits read a packed CornerRadius, Offset and Size; Offsets reads an Offset.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package geometry

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size

typealias Bounds = androidx.compose.ui.geometry.Rect

object CornerRadiusBits {
    fun x(packed: Long): Float = CornerRadius(packed).x

    fun y(packed: Long): Float = CornerRadius(packed).y
}

object OffsetBits {
    fun x(packed: Long): Float = Offset(packed).x

    fun y(packed: Long): Float = Offset(packed).y
}

object SizeBits {
    fun width(packed: Long): Float = Size(packed).width

    fun height(packed: Long): Float = Size(packed).height
}

object Offsets {
    fun x(offset: Offset): Float = offset.x

    fun y(offset: Offset): Float = offset.y
}
