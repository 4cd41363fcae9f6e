/* Readable alias of the Compose runtime's updateChangedFlags and mutableStateOf (see G.d_2). */
package app.compose;

public final class ComposeHelper {
    private ComposeHelper() {
    }

    public static int updateChangedFlags(int flags) {
        return G.d_2.L(flags);
    }

    public static G.p0_2 mutableStateOf(Object value) {
        return G.d_2.z(value);
    }
}
