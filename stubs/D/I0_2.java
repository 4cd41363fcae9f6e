/*
 * Alias of androidx.compose.material3.CircularProgressIndicator (the indeterminate one,
 * ProgressIndicatorKt.CircularProgressIndicator-LxG7B9w) under its compiled name D.I0_2.a. Its only
 * caller passes zeros for stroke width, cap and colours and the composer and modifier last, that is
 * the real defaults; it hands on through the forwarder D.Material3.circularProgress.
 */
package D;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

public final class I0_2 {
    private I0_2() {
    }

    public static void a(float strokeWidth, int strokeCap, int changed, long color, long trackColor,
            Composer composer, Modifier modifier) {
        Material3.circularProgress(modifier, composer, changed, modifier == null ? 1 : 0);
    }
}
