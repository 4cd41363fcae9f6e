/* Readable alias of the Compose runtime's updateChangedFlags (see G.d_2). */
package app.runtime;

public final class ComposeHelper {
    private ComposeHelper() {
    }

    public static int updateChangedFlags(int flags) {
        return G.d_2.L(flags);
    }
}
