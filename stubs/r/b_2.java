/*
 * Alias of androidx.compose.foundation.layout.WindowInsetsHolder as the caller reads it:
 * e(composer) = WindowInsetsHolder.current(), whose field e is the navigation-bar insets, reached
 * through the public WindowInsets.Companion.navigationBars.
 */
package r;

import androidx.compose.foundation.layout.WindowInsets;
import androidx.compose.foundation.layout.WindowInsets_androidKt;
import androidx.compose.runtime.Composer;

public final class b_2 {
    public final WindowInsets e;

    private b_2(WindowInsets e) {
        this.e = e;
    }

    public static b_2 e(Composer composer) {
        return new b_2(WindowInsets_androidKt.getNavigationBars(WindowInsets.Companion, composer, 6));
    }
}
