/*
 * Readable alias of androidx.compose.ui.res.stringResource(id) (StringResources_androidKt), under
 * the names getString(id, composer) and stringResource(id, composer); hands on to t0.d_2.e.
 */
package app.resources;

import androidx.compose.runtime.Composer;

public final class StringResources {
    private StringResources() {
    }

    public static String getString(int id, Composer composer) {
        return t0.d_2.e(id, composer);
    }

    public static String stringResource(int id, Composer composer) {
        return t0.d_2.e(id, composer);
    }
}
