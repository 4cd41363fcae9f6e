/* Readable alias of androidx.compose.ui.Modifier.Companion: instance. */
package ui;

import androidx.compose.ui.Modifier;

public final class ModifierRoot {
    private ModifierRoot() {
    }

    public static final Modifier instance = Modifier.Companion;
}
