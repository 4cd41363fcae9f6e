/* Readable alias of the Compose runtime's updateChangedFlags and its runtime error (ComposerKt). */
package runtime;

public final class ComposeHelper {
    private ComposeHelper() {
    }

    public static int updateFlags(int flags) {
        return G.d_2.L(flags);
    }

    public static Void fail(String message) {
        return androidx.compose.runtime.ComposerKt.composeRuntimeError(message);
    }
}
