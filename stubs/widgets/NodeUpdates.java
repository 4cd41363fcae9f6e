/* Readable alias of the composite-key-hash step of an inlined Layout (see g0.a_2). */
package widgets;

import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function2;

public final class NodeUpdates {
    private NodeUpdates() {
    }

    @SuppressWarnings("rawtypes")
    public static void updateKeyHash(int hash, Composer composer, int value, Function2 block) {
        g0.a_2.x(hash, composer, value, block);
    }
}
