/* Readable alias of Updater.set and mutableStateOf (see G.d_2). */
package runtime;

import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function2;

public final class ComposeOps {
    private ComposeOps() {
    }

    @SuppressWarnings("rawtypes")
    public static void set(Composer composer, Object value, Function2 block) {
        G.d_2.G(composer, value, block);
    }

    public static G.p0_2 stateOf(Object value) {
        return G.d_2.z(value);
    }
}
