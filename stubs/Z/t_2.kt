/*
 * Alias of androidx.compose.ui.graphics.Color under its compiled name: the boxed colour made from a
 * packed value (t_2(packed)), b = Color.copy(alpha) and f = Color.Transparent, both as packed values.
 */
package Z

import androidx.compose.ui.graphics.Color

class t_2(packed: Long) {
    val color: Color = Color(packed.toULong())

    companion object {
        @JvmStatic
        fun b(packed: Long, alpha: Float): Long = Color(packed.toULong()).copy(alpha = alpha).value.toLong()

        @JvmField
        val f: Long = Color.Transparent.value.toLong()
    }
}
