/*
 * Part of the rememberSaveable alias (a.a_2.N): a androidx.compose.runtime.saveable.Saver that hands
 * a value on as it is (like the real autoSaver), except a G.p0_2 state, which is saved as a real
 * snapshot state of its value and comes back as G.p0_2 over the restored real state.
 */
package a;

import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.State;
import androidx.compose.runtime.saveable.Saver;
import androidx.compose.runtime.saveable.SaverScope;
import androidx.compose.runtime.snapshots.SnapshotMutableState;

public final class StateSaver implements Saver<Object, Object> {
    public static final StateSaver INSTANCE = new StateSaver();

    private StateSaver() {
    }

    @Override public Object save(SaverScope scope, Object value) {
        return value instanceof G.p0_2
                ? SnapshotStateKt.mutableStateOf(((G.p0_2) value).getValue(), SnapshotStateKt.structuralEqualityPolicy())
                : value;
    }

    @SuppressWarnings("unchecked")
    @Override public Object restore(Object value) {
        return value instanceof SnapshotMutableState ? new G.p0_2((State<Object>) value) : value;
    }
}
