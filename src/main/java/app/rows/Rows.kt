package app.rows

import androidx.compose.runtime.Composer
import app.components.ComponentsLowered

/** The screens' rows as compiled code calls them: a switch row is the settings' ui.SchalterZeile. */
object Rows {
    @JvmStatic
    fun switchRow(label: String, checked: Boolean, onCheckedChange: Function1<*, *>, composer: Composer, changed: Int) =
        ComponentsLowered.switchRow(label, checked, onCheckedChange, composer, changed)
}
