/*
 * Readable alias of androidx.compose.ui.res.stringResource(id) (StringResources_androidKt), placed
 * by its callers in package kotlin.text; hands on to t0.d_2.e.
 */
package kotlin.text;

import androidx.compose.runtime.Composer;

public final class Strings {
    private Strings() {
    }

    public static String get(int id, Composer composer) {
        return t0.d_2.e(id, composer);
    }
}
