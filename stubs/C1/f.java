/*
 * Alias of the compiled static holder C1.f for its ui-unit and ui-geometry members:
 * b0 = TextUnitKt.getSp(Int) (packed TextUnit), J = OffsetKt.Offset(x, y) (packed Offset).
 */
package C1;

import androidx.compose.ui.geometry.OffsetKt;
import androidx.compose.ui.unit.TextUnitKt;

public final class f {
    private f() {
    }

    public static long b0(int value) {
        return TextUnitKt.getSp(value);
    }

    public static long J(float x, float y) {
        return OffsetKt.Offset(x, y);
    }
}
