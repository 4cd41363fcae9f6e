/*
 * Alias of androidx.compose.foundation.layout.SizeKt: a = Modifier.fillMaxWidth(), b =
 * Modifier.fillMaxSize(), d(modifier, dp) = height, j(modifier, dp) = size, n(dp) = Modifier.width.
 */
package androidx.compose.foundation.layout

import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object c_2 {
    @JvmField val a: Modifier = Modifier.fillMaxWidth()
    @JvmField val b: Modifier = Modifier.fillMaxSize()

    @JvmStatic fun d(modifier: Modifier, height: Float): Modifier = modifier.height(height.dp)

    /**
     * SizeKt's height takes only a Dp, a float; this Int overload reads 8 as 8 dp.
     */
    @JvmStatic fun d(modifier: Modifier, height: Int): Modifier = modifier.height(height.dp)

    @JvmStatic fun j(modifier: Modifier, size: Float): Modifier = modifier.size(size.dp)

    @JvmStatic fun j(modifier: Modifier, size: Int): Modifier = modifier.size(size.dp)

    @JvmStatic fun n(width: Float): Modifier = Modifier.width(width.dp)
}
