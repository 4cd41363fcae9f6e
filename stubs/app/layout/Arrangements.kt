/* Readable alias of androidx.compose.foundation.layout.Arrangement: ColumnTop = Top, RowStart = Start, spacedBy(dp). */
package app.layout

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.unit.dp

object Arrangements {
    @JvmField val ColumnTop: Arrangement.Vertical = Arrangement.Top
    @JvmField val RowStart: Arrangement.Horizontal = Arrangement.Start

    @JvmStatic fun spacedBy(space: Float): Arrangement.HorizontalOrVertical = Arrangement.spacedBy(space.dp)
}
