/*
 * Alias of the compiled static holder a.b_2 for its ui-geometry/ui-unit members:
 * k(width, height) = SizeKt.Size (packed Size), k(x, y) with ints = IntOffsetKt.IntOffset (packed).
 */
package a;

import androidx.compose.ui.geometry.SizeKt;
import androidx.compose.ui.unit.IntOffsetKt;

public final class b_2 {
    private b_2() {
    }

    public static long k(float width, float height) {
        return SizeKt.Size(width, height);
    }

    public static long k(int x, int y) {
        return IntOffsetKt.IntOffset(x, y);
    }
}
