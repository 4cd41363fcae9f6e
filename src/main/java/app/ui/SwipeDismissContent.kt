/*
 * Fills a RowScope slot in one of two ways chosen by gap. A gap of 0 draws zeiger as composable
 * content inside a coloured background box, and any other value shows zeiger as plain text.
 */
package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

class SwipeDismissContent(
    private val gap: Int,
    private val zeiger: Any
) {

    /**
     * Modus 0: Hintergrund beim Wischen mit dem übergebenen Inhalt.
     * Sonst: Beschriftung eines Textknopfs.
     */
    @Composable
    operator fun invoke(scope: RowScope) {
        when (gap) {
            0 -> {
                val modifier = Modifier.background(androidx.compose.ui.graphics.Color(ColorPalette.COLOR_F.toULong()), Z.J_2.a_3)
                Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
                    (zeiger as @Composable () -> Unit)()
                }
            }
            else -> {
                // zeiger must be a String here and a composable lambda when gap is 0; the wrong
                // type throws ClassCastException.
                Text(zeiger as String)
            }
        }
    }
}
