/* Readable alias of androidx.compose.ui.graphics.RectHelper_androidKt.toAndroidRect(Rect). */
package app.focus;

import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.graphics.RectHelper_androidKt;

public final class FocusRectUtils {
    private FocusRectUtils() {
    }

    public static android.graphics.Rect toAndroidRect(Rect rect) {
        return RectHelper_androidKt.toAndroidRect(rect);
    }
}
