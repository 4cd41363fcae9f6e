/*
 * Readable alias of androidx.compose.foundation.text.modifiers.MinLinesConstrainer (internal) as the
 * caller's resolveStyle uses it: the layout direction, style, density and font resolver it was made
 * for, and the shared last instance.
 */
package helpers;

import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.LayoutDirection;

public final class ResolvedTextStyle {
    public static ResolvedTextStyle last;

    public final LayoutDirection direction;
    public final TextStyle style;
    public final Density densityValues;
    public final FontFamily.Resolver fontResolver;

    public ResolvedTextStyle(LayoutDirection direction, TextStyle style, Density densityValues, FontFamily.Resolver fontResolver) {
        this.direction = direction;
        this.style = style;
        this.densityValues = densityValues;
        this.fontResolver = fontResolver;
    }
}
