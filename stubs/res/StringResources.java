/*
 * Readable alias of androidx.compose.ui.res.stringResource(id, formatArgs)
 * (StringResources_androidKt); hands on to t0.d_2.f.
 */
package res;

import androidx.compose.runtime.Composer;

public final class StringResources {
    private StringResources() {
    }

    public static String stringResource(int id, Object[] formatArgs, Composer composer) {
        return t0.d_2.f(id, formatArgs, composer);
    }
}
