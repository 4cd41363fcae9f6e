/* Alias of androidx.compose.ui.text.font.FontWeight.Companion under its compiled name: e = W500, g = W700, h = W800. */
package C0;

import androidx.compose.ui.text.font.FontWeight;

public final class l_2 {
    private l_2() {
    }

    public static final FontWeight e = FontWeight.Companion.getW500();
    public static final FontWeight g = FontWeight.Companion.getW700();
    public static final FontWeight h = FontWeight.Companion.getW800();
}
