package ui

import androidx.compose.ui.graphics.Color
import app.ui.ColorPalette

/** Flächenfarben der Einstellungsseiten. */
object Farben {
    /** Der helle Hintergrund des Themas. */
    val hintergrund: Color = Color(ColorPalette.COLOR_F.toULong())
}
