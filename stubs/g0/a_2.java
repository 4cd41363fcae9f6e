/*
 * The compiled code's outline of the composite-key-hash step of an inlined Layout: remembers the
 * hash and applies the setter to the node (Composer.updateRememberedValue and Composer.apply).
 * Its readable names (app.hashing.ComposeHelper and others) hand on to x.
 */
package g0;

import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function2;

public final class a_2 {
    private a_2() {
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void x(int hash, Composer composer, int value, Function2 block) {
        composer.updateRememberedValue(hash);
        composer.apply(value, block);
    }
}
