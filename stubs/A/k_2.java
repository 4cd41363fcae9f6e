/*
 * The compiled code's outline of two runtime steps: f closes the open replace group, opens the
 * next one with key and gives its remembered value; v does the same and gives changedInstance.
 */
package A;

import androidx.compose.runtime.Composer;

public final class k_2 {
    private k_2() {
    }

    public static Object f(int key, Composer composer) {
        composer.endReplaceGroup();
        composer.startReplaceGroup(key);
        return composer.rememberedValue();
    }

    public static boolean v(Composer composer, int key, Object value) {
        composer.endReplaceGroup();
        composer.startReplaceGroup(key);
        return composer.changedInstance(value);
    }
}
