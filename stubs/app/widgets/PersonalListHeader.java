/*
 * Readable alias of androidx.compose.material3.Checkbox (D.Q_2.a) in the lowered shape (checked,
 * onCheckedChange, modifier, enabled, colors, interactionSource, composer, changed, default).
 */
package app.widgets;

import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.material3.CheckboxColors;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import kotlin.jvm.functions.Function1;

public final class PersonalListHeader {
    private PersonalListHeader() {
    }

    public static void render(boolean checked, Function1 onCheckedChange, Modifier modifier, boolean enabled,
            CheckboxColors colors, MutableInteractionSource interactionSource, Composer composer, int changed, int dflt) {
        D.Q_2.a(checked, onCheckedChange, modifier, enabled, colors, interactionSource, composer, changed, dflt);
    }
}
