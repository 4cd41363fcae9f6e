/* Readable alias of androidx.compose.ui.ComposedModifierKt.materializeModifier (see S.a_2.d). */
package ui;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

public final class ModifierMaterializer {
    private ModifierMaterializer() {
    }

    public static Modifier materialize(Composer composer, Modifier modifier) {
        return S.a_2.d(composer, modifier);
    }
}
