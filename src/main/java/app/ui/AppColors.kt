package app.ui

import androidx.compose.ui.graphics.Color

/**
 * Die Farben der Oberfläche nach ihrer Rolle, aus der Palette [ColorPalette]. Texte stehen auf dem
 * hellen Hintergrund des Themas (COLOR_F): Haupttext dunkel (J), Nebentext (K), gedämpft (L),
 * abgeschaltet heller (I); Akzent ist die Hauptfarbe des Themas (B). Wo die Aufrufer die Farbe in
 * der übersetzten Form (gepackt als Long) weiterreichen, ist sie ein Long, wo sie eine Compose-Color
 * erwarten, eine Color.
 */
object AppColors {
    // Gepackt (Long): in übersetzten Aufrufen und Modifier-Helfern.
    @JvmField val textPrimary: Long = ColorPalette.COLOR_J
    @JvmField val textSecondary: Long = ColorPalette.COLOR_K
    @JvmField val textMuted: Long = ColorPalette.COLOR_L
    @JvmField val accent: Long = ColorPalette.COLOR_B
    @JvmField val ACCENT_TEXT_COLOR: Long = ColorPalette.COLOR_B
    @JvmField val BACK_TEXT_COLOR: Long = ColorPalette.COLOR_K
    @JvmField val confirmText: Long = ColorPalette.COLOR_B
    @JvmField val listText: Long = ColorPalette.COLOR_J
    @JvmField val itemText: Long = ColorPalette.COLOR_J
    @JvmField val selectedText: Long = ColorPalette.COLOR_B
    @JvmField val mutedText: Long = ColorPalette.COLOR_L
    @JvmField val disabledText: Long = ColorPalette.COLOR_I
    @JvmField val divider: Long = ColorPalette.COLOR_I
    @JvmField val highlight: Long = ColorPalette.COLOR_D
    @JvmField val chipBackground: Long = ColorPalette.COLOR_G

    // Als Color: in Text(color = ...) und Modifier.background(...).
    val ButtonText: Color = Color(ColorPalette.COLOR_B.toULong())
    val HintText: Color = Color(ColorPalette.COLOR_L.toULong())
    val ListText: Color = Color(ColorPalette.COLOR_J.toULong())
    val headerText: Color = Color(ColorPalette.COLOR_K.toULong())
}

/** Akzentfarbe der Schaltflächentexte (die Hauptfarbe des Themas). */
val accentColor: Color = Color(AppColors.accent.toULong())

/** Farbe der Nebentexte auf Schaltflächen. */
val secondaryColor: Color = Color(AppColors.textSecondary.toULong())

/** Die Farben der Partnerseite (PartnerList) nach ihrer Rolle, aus denselben Farben des Themas. */
object Palette {
    val hint: Color = AppColors.HintText
    val heading: Color = AppColors.ListText
    val secondary: Color = secondaryColor
    val accent: Color = accentColor
    val divider: Color = Color(AppColors.divider.toULong())
    val switchCheckedThumb: Color = Color(ColorPalette.COLOR_F.toULong())
    val switchCheckedTrack: Color = accentColor
    val switchUncheckedTrack: Color = Color(AppColors.chipBackground.toULong())
    val switchUncheckedBorder: Color = divider
}

/** Die Farben der Karten und Wischzeilen (ContentLambda): Titel, Nebentext, Trennlinie, Wischhintergrund, Löschen. */
val TitelFarbe: Color = AppColors.ListText
val NebenFarbe: Color = secondaryColor
val LinienFarbe: Color = Palette.divider
val SwipeHintergrund: Color = Color(AppColors.chipBackground.toULong())
val LoeschFarbe: Color = Color(ColorPalette.ERROR_COLOR.toULong())

/** The device list's colours (ContactsReader mode 1): title, detail and the placeholder while searching. */
object ListItem {
    @JvmField val titleColor: Long = AppColors.textPrimary
    @JvmField val color: Long = AppColors.textSecondary
    @JvmField val placeholderColor: Long = AppColors.textMuted
}
