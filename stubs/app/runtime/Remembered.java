/* Alias of androidx.compose.runtime.Composer.Empty under the name app.runtime.Remembered. */
package app.runtime;

public final class Remembered {
    public static final Object EMPTY = G.l_2.a;

    private Remembered() {
    }
}
