/*
 * Alias of androidx.compose.ui.graphics ColorKt / RectangleShapeKt under the compiled holder J_2:
 * c = Color(argb: Long) (packed Color), a_3 = RectangleShape.
 */
package Z;

import androidx.compose.ui.graphics.ColorKt;
import androidx.compose.ui.graphics.RectangleShapeKt;
import androidx.compose.ui.graphics.Shape;

public final class J_2 {
    private J_2() {
    }

    public static final Shape a_3 = RectangleShapeKt.getRectangleShape();

    public static long c(long argb) {
        return ColorKt.Color(argb);
    }
}
