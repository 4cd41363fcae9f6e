/*
 * Readable alias of androidx.compose.ui.res.stringResource(id) (StringResources_androidKt); hands
 * on to t0.d_2.e.
 */
package text;

import androidx.compose.runtime.Composer;

public final class Resources {
    private Resources() {
    }

    public static String string(int id, Composer composer) {
        return t0.d_2.e(id, composer);
    }
}
