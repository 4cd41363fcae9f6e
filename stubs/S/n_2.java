/* Alias of androidx.compose.ui.Modifier.Companion under its compiled name: a = the empty Modifier. */
package S;

import androidx.compose.ui.Modifier;

public final class n_2 {
    private n_2() {
    }

    public static final Modifier a = Modifier.Companion;
}
