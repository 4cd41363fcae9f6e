package app.components

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.hashing.AppHelpers

/**
 * The screens' buttons, text field and info row as compiled code calls them (..., composer, changed,
 * default): the buttons are AppHelpers.ToggleChip (primary filled, secondary outlined unless selected),
 * the text field AppHelpers.TextInputField, the info row components.InfoRow.
 */
object Components {
    @JvmStatic
    fun primaryButton(label: String, modifier: Modifier?, enabled: Boolean, onClick: Function0<*>, composer: Composer, changed: Int, default: Int) =
        AppHelpers.primaryEntry(label, modifier, enabled, onClick, composer, changed, default)

    @JvmStatic
    fun secondaryButton(label: String, modifier: Modifier?, enabled: Boolean, selected: Boolean, onClick: Function0<*>, composer: Composer, changed: Int, default: Int) =
        AppHelpers.actionButton(label, modifier, enabled, selected, onClick, composer, changed, default)

    /**
     * Of its four flags the first is single line (the pairing text's field, ScreenContent kind 7, sets it false) and the
     * third a password field (the password fields of DeviceBannerComposables give only it, true); the others are left at
     * their defaults by every caller.
     */
    @JvmStatic
    fun textField(
        value: String?, label: String, onValueChange: Function1<*, *>, modifier: Modifier?, singleLine: Boolean, flag2: Boolean,
        password: Boolean, flag4: Boolean, composer: Composer, changed: Int, default: Int,
    ) = ComponentsLowered.textField(value.orEmpty(), label, onValueChange, modifier, singleLine, (default and 0x40) == 0 && password, composer, changed, (default and 0x08) or ((default and 0x10) shl 2))

    /** A vertical gap of [height] dp (bausteine.Abstand). */
    @JvmStatic
    fun verticalSpace(height: Int, composer: Composer, changed: Int) = ComponentsLowered.verticalSpace(height, composer, changed)

    @JvmStatic
    fun infoRow(label: String, value: String, modifier: Modifier?, composer: Composer, changed: Int) =
        ComponentsLowered.infoRow(label, value, modifier, composer, changed)
}

