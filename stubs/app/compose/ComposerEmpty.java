/* Alias of androidx.compose.runtime.Composer.Empty under the name app.compose.ComposerEmpty. */
package app.compose;

public final class ComposerEmpty {
    public static final Object EMPTY = G.l_2.a;

    private ComposerEmpty() {
    }
}
