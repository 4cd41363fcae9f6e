/* Alias of androidx.compose.runtime.Composer.Companion: field a is Composer.Empty. */
package G;

import androidx.compose.runtime.Composer;

public final class l_2 {
    public static final Object a = Composer.Companion.getEmpty();

    private l_2() {
    }
}
