package widgets

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.components.Components

/** The settings sections' widgets (ScreenContent kinds 7, 11, 13) as the screens' Components draw them. */
object SettingsWidgets {
    /** A value under its label (read only; [flag] is left at false by its caller). */
    @JvmStatic
    fun labelField(label: String, modifier: Modifier?, flag: Boolean, value: String, composer: Composer, changed: Int, default: Int) =
        Components.infoRow(label, value, modifier, composer, 0)

    @JvmStatic
    fun inputField(
        value: String, label: String, onValueChange: Function1<*, *>, modifier: Modifier?, singleLine: Boolean, flag2: Boolean,
        flag3: Boolean, flag4: Boolean, composer: Composer, changed: Int, default: Int,
    ) = Components.textField(value, label, onValueChange, modifier, singleLine, flag2, flag3, flag4, composer, changed, default)

    @JvmStatic
    fun actionButton(label: String, modifier: Modifier?, enabled: Boolean, selected: Boolean, onClick: Function0<*>, composer: Composer, changed: Int, default: Int) =
        Components.secondaryButton(label, modifier, enabled, selected, onClick, composer, changed, default)
}
