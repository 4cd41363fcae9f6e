/* Readable alias of the composite-key-hash step of an inlined Layout (see g0.a_2). */
package composition;

import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function2;

public final class CompositionHelpers {
    private CompositionHelpers() {
    }

    @SuppressWarnings("rawtypes")
    public static void applyKeyHash(int hash, Composer composer, int value, Function2 block) {
        g0.a_2.x(hash, composer, value, block);
    }
}
