/* Alias of androidx.compose.foundation.layout.WindowInsetsHolder.Companion, loaded before current() (a); the caller reads and drops it. */
package r;

import androidx.compose.foundation.layout.WindowInsetsHolder;

public final class s0_2 {
    public static final Object a = WindowInsetsHolder.Companion;

    private s0_2() {
    }
}
