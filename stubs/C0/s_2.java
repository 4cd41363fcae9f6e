/* Alias of androidx.compose.ui.text.font.FontFamily.Companion under its compiled name: b = SansSerif, c = Serif, d = Monospace. */
package C0;

import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.text.font.GenericFontFamily;

public final class s_2 {
    private s_2() {
    }

    public static final GenericFontFamily b = FontFamily.Companion.getSansSerif();
    public static final GenericFontFamily c = FontFamily.Companion.getSerif();
    public static final GenericFontFamily d = FontFamily.Companion.getMonospace();
}
