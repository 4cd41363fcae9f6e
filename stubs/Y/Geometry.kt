/*
 * Aliases of androidx.compose.ui.geometry under their compiled names: c_2 = Offset of a packed value
 * (d = x, e = y), f = Size of a packed value (d = width, b = height), d_2 = Rect.Companion (e = Zero).
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package Y

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size

object c_2 {
    @JvmStatic
    fun d(packed: Long): Float = Offset(packed).x

    @JvmStatic
    fun e(packed: Long): Float = Offset(packed).y
}

object f {
    @JvmStatic
    fun d(packed: Long): Float = Size(packed).width

    @JvmStatic
    fun b(packed: Long): Float = Size(packed).height
}

object d_2 {
    @JvmField
    val e: Rect = Rect.Zero
}
