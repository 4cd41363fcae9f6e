/* Alias of androidx.compose.runtime.Composer.Empty under the name runtime.ComposerEmpty. */
package runtime;

public final class ComposerEmpty {
    public static final Object EMPTY = G.l_2.a;

    private ComposerEmpty() {
    }
}
