/* Alias of androidx.compose.foundation.shape.RoundedCornerShapeKt: a(size) = RoundedCornerShape(size.dp). */
package w

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp

object f {
    /**
     * Takes the Int as dp, unlike Compose's RoundedCornerShape(Int), which reads it as a percent.
     */
    @JvmStatic fun a(size: Int): RoundedCornerShape = RoundedCornerShape(size.dp)
}
