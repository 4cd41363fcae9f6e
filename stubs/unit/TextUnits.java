/* Readable alias of androidx.compose.ui.unit.TextUnitKt: sp(n) = n.sp (packed TextUnit). */
package unit;

import androidx.compose.ui.unit.TextUnitKt;

public final class TextUnits {
    private TextUnits() {
    }

    public static long sp(int value) {
        return TextUnitKt.getSp(value);
    }
}
