/* Alias of androidx.compose.foundation.layout.WindowInsets.Companion, loaded by the inlined insets getter (u); the caller reads and drops it. */
package r;

import androidx.compose.foundation.layout.WindowInsets;

public final class q0_2 {
    public static final WindowInsets.Companion u = WindowInsets.Companion;

    private q0_2() {
    }
}
