/* Alias of androidx.compose.runtime.Composer.Empty under the name compose.ComposeMarkers. */
package compose;

public final class ComposeMarkers {
    public static final Object empty = G.l_2.a;

    private ComposeMarkers() {
    }
}
