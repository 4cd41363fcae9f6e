/* Readable alias of androidx.compose.runtime.Updater.set (see G.d_2). */
package app.runtime;

import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function2;

public final class NodeUpdater {
    private NodeUpdater() {
    }

    @SuppressWarnings("rawtypes")
    public static void update(Composer composer, Object value, Function2 block) {
        G.d_2.G(composer, value, block);
    }
}
