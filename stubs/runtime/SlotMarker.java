/* Alias of androidx.compose.runtime.Composer.Empty under the name runtime.SlotMarker. */
package runtime;

public final class SlotMarker {
    public static final Object EMPTY = G.l_2.a;

    private SlotMarker() {
    }
}
