/*
 * Alias of androidx.compose.ui.res.stringResource and pluralStringResource
 * (StringResources_androidKt) under their compiled holder t0.d_2: e(id, composer) = stringResource,
 * f(id, formatArgs, composer) = stringResource with arguments, d(id, count, formatArgs, composer) =
 * pluralStringResource. The callers' changed bits were stripped; 0 is passed.
 */
package t0;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.res.StringResources_androidKt;

public final class d_2 {
    private d_2() {
    }

    public static String e(int id, Composer composer) {
        return StringResources_androidKt.stringResource(id, composer, 0);
    }

    public static String f(int id, Object[] formatArgs, Composer composer) {
        return StringResources_androidKt.stringResource(id, formatArgs, composer, 0);
    }

    public static String d(int id, int count, Object[] formatArgs, Composer composer) {
        return StringResources_androidKt.pluralStringResource(id, count, formatArgs, composer, 0);
    }
}
