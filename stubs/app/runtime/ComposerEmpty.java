/* Alias of androidx.compose.runtime.Composer.Empty under the name app.runtime.ComposerEmpty. */
package app.runtime;

public final class ComposerEmpty {
    public static final Object EMPTY = G.l_2.a;

    private ComposerEmpty() {
    }
}
