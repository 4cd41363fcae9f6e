package theme

import androidx.compose.ui.graphics.Color
import app.ui.ColorPalette

/** Farbe der Kopfleiste und der Systemleisten: die Hauptfarbe des Farbschemas (primary). */
object HeaderColor {
    val Background: Color = Color(ColorPalette.COLOR_B.toULong())
}
