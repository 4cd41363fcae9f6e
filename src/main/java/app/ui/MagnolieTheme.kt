/*
 * Defines the app's Material 3 look: a colour scheme built from ColorPalette values, six text
 * styles, a diagonal gradient background modifier, and a composable wrapper that applies scheme
 * and typography to its content. The file-level JvmName makes these top-level members visible from
 * Java as static members of MagnolieTheme.
 */
@file:JvmName("MagnolieTheme")

package app.ui

import androidx.compose.foundation.background
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp

/**
 * Built once when the file's class loads, from fifteen palette colours and a final integer, all
 * passed by position, so their order decides where each value goes.
 */
val colorScheme = D.U_2.e(
    ColorPalette.COLOR_B,
    ColorPalette.COLOR_D,
    ColorPalette.COLOR_C,
    ColorPalette.COLOR_D,
    ColorPalette.COLOR_E,
    ColorPalette.COLOR_F,
    ColorPalette.COLOR_F,
    ColorPalette.COLOR_J,
    ColorPalette.COLOR_F,
    ColorPalette.COLOR_J,
    ColorPalette.COLOR_G,
    ColorPalette.COLOR_K,
    ColorPalette.COLOR_M,
    ColorPalette.COLOR_F,
    ColorPalette.COLOR_I,
    -80207984
)

/**
 * Colours go through toULong into Color's packed-value constructor, so ColorPalette values must
 * already be in that packed form. labelLarge alone sets no colour, and text styles not listed keep
 * Material defaults.
 */
val typography = Typography(
    titleLarge = TextStyle(
        color      = Color(ColorPalette.COLOR_D.toULong()),
        fontSize   = 21.sp,
        fontWeight = C0.l_2.h,
        fontFamily = C0.s_2.c
    ),
    titleMedium = TextStyle(
        color      = Color(ColorPalette.COLOR_J.toULong()),
        fontSize   = 17.sp,
        fontWeight = C0.l_2.g,
        fontFamily = C0.s_2.c
    ),
    bodyLarge = TextStyle(
        color      = Color(ColorPalette.COLOR_J.toULong()),
        fontSize   = 16.sp,
        fontFamily = C0.s_2.c,
        lineHeight = 26.sp
    ),
    bodyMedium = TextStyle(
        color      = Color(ColorPalette.COLOR_J.toULong()),
        fontSize   = 14.sp,
        fontFamily = C0.s_2.b
    ),
    bodySmall = TextStyle(
        color      = Color(ColorPalette.COLOR_L.toULong()),
        fontSize   = 12.sp,
        fontFamily = C0.s_2.b
    ),
    labelLarge = TextStyle(
        fontSize   = 14.sp,
        fontWeight = C0.l_2.g,
        fontFamily = C0.s_2.b
    )
)

/** Magnolie-spezifischer Verlauf als Hintergrund. */
fun Modifier.withGradientBackground() = this
    .background(
        Brush.linearGradient(
            colors = listOf(Color(0xFF7A4530), Color(ColorPalette.COLOR_B.toULong()), Color(0xFF361A10)),
            start  = Offset(0f, 0f),
            end    = Offset(600f, 600f)
        )
    )

/** Theme-Wrapper für den übergebenen Inhalt. */
@Composable
@JvmName("apply")
fun themedContent(inhalt: @Composable () -> Unit) {
    // Only colorScheme and typography are replaced; shapes keep the MaterialTheme defaults.
    MaterialTheme(
        colorScheme = colorScheme,
        typography  = typography,
        content     = { inhalt() }
    )
}
