/*
 * Alias of androidx.compose.material3.lightColorScheme (ColorSchemeKt.lightColorScheme-C-Xl9yA$default)
 * under its compiled name D.U_2.e: the fifteen colours the caller passes, as packed colour longs,
 * and the default mask. The mask (-80207984 = 0xFB381F90) leaves these roles to the caller, in
 * order: primary, onPrimary, primaryContainer, onPrimaryContainer, secondary, onSecondary,
 * background, onBackground, surface, onSurface, surfaceVariant, onSurfaceVariant, error, onError,
 * outline; every other role keeps the real default.
 */
package D

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.ui.graphics.Color

object U_2 {
    @JvmStatic
    fun e(
        primary: Long, onPrimary: Long, primaryContainer: Long, onPrimaryContainer: Long, secondary: Long,
        onSecondary: Long, background: Long, onBackground: Long, surface: Long, onSurface: Long,
        surfaceVariant: Long, onSurfaceVariant: Long, error: Long, onError: Long, outline: Long,
        @Suppress("UNUSED_PARAMETER") mask: Int,
    ): ColorScheme = lightColorScheme(
        primary = Color(primary.toULong()),
        onPrimary = Color(onPrimary.toULong()),
        primaryContainer = Color(primaryContainer.toULong()),
        onPrimaryContainer = Color(onPrimaryContainer.toULong()),
        secondary = Color(secondary.toULong()),
        onSecondary = Color(onSecondary.toULong()),
        background = Color(background.toULong()),
        onBackground = Color(onBackground.toULong()),
        surface = Color(surface.toULong()),
        onSurface = Color(onSurface.toULong()),
        surfaceVariant = Color(surfaceVariant.toULong()),
        onSurfaceVariant = Color(onSurfaceVariant.toULong()),
        error = Color(error.toULong()),
        onError = Color(onError.toULong()),
        outline = Color(outline.toULong()),
    )
}
