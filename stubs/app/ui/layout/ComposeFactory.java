/* Readable alias of androidx.compose.ui.ComposedModifierKt.materializeModifier (see S.a_2.d). */
package app.ui.layout;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

public final class ComposeFactory {
    private ComposeFactory() {
    }

    public static Modifier materialize(Composer composer, Modifier modifier) {
        return S.a_2.d(composer, modifier);
    }
}
