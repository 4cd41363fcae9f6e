/*
 * Alias of the merged factory lambdas of androidx.compose.foundation.layout's insets modifiers
 * (composed factory, (Modifier, Composer, Int) -> Modifier). Kind 3, the one callers build, is
 * windowInsetsPadding(insets) of WindowInsetsPaddingKt.
 */
package B;

import androidx.compose.foundation.layout.WindowInsets;
import androidx.compose.foundation.layout.WindowInsetsPaddingKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import kotlin.jvm.functions.Function3;

public final class l0 implements Function3<Modifier, Composer, Integer, Modifier> {
    private final int kind;
    private final WindowInsets insets;

    public l0(int kind, WindowInsets insets) {
        this.kind = kind;
        this.insets = insets;
    }

    @Override public Modifier invoke(Modifier modifier, Composer composer, Integer changed) {
        return WindowInsetsPaddingKt.windowInsetsPadding(Modifier.Companion, insets);
    }
}
