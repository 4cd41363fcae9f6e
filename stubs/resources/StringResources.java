/*
 * Readable alias of androidx.compose.ui.res.stringResource(id) (StringResources_androidKt); hands
 * on to t0.d_2.e.
 */
package resources;

import androidx.compose.runtime.Composer;

public final class StringResources {
    private StringResources() {
    }

    public static String getString(int id, Composer composer) {
        return t0.d_2.e(id, composer);
    }
}
