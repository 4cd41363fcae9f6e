/* Readable alias of androidx.compose.ui.Modifier.Companion: INSTANCE. */
package modifiers;

import androidx.compose.ui.Modifier;

public final class EmptyModifier {
    private EmptyModifier() {
    }

    public static final Modifier INSTANCE = Modifier.Companion;
}
