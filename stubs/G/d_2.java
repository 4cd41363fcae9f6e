/*
 * Alias of the Compose runtime's top-level functions under their compiled holder G.d_2:
 * G = Updater.set, z = mutableStateOf (seen as G.p0_2), L = updateChangedFlags,
 * o = collectAsState of a StateFlow (seen as G.p0_2).
 */
package G;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.SnapshotStateKt;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.StateFlow;

public final class d_2 {
    private d_2() {
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void G(Composer composer, Object value, Function2 block) {
        Updaters.set(composer, value, block);
    }

    public static p0_2 z(Object value) {
        return new p0_2(SnapshotStateKt.mutableStateOf(value, SnapshotStateKt.structuralEqualityPolicy()));
    }

    public static int L(int flags) {
        return RecomposeScopeImplKt.updateChangedFlags(flags);
    }

    public static p0_2 o(StateFlow<?> flow, Composer composer) {
        return new p0_2(SnapshotStateKt.collectAsState(flow, null, composer, 0, 1));
    }
}
