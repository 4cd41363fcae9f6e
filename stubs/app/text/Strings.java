/*
 * Readable alias of androidx.compose.ui.res.stringResource(id) and stringResource(id, args)
 * (StringResources_androidKt); hands on to t0.d_2.e and f. Its callers placed it in package kotlin.text,
 * whose classes Robolectric's sandbox takes from the outer class loader, where Compose's Composer is another
 * class (a LinkageError at the first call), so it stands here and their import names app.text.
 */
package app.text;

import androidx.compose.runtime.Composer;

public final class Strings {
    private Strings() {
    }

    public static String get(int id, Composer composer) {
        return t0.d_2.e(id, composer);
    }

    public static String format(int id, Object[] args, Composer composer) {
        return t0.d_2.f(id, args, composer);
    }
}
