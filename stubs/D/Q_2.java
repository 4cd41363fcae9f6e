/*
 * Alias of androidx.compose.material3.Checkbox (CheckboxKt.Checkbox) under its compiled name D.Q_2.a,
 * in the lowered shape (checked, onCheckedChange, modifier, enabled, colors, interactionSource,
 * composer, changed, default).
 */
package D;

import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.material3.CheckboxColors;
import androidx.compose.material3.CheckboxKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import kotlin.jvm.functions.Function1;

public final class Q_2 {
    private Q_2() {
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void a(boolean checked, Function1 onCheckedChange, Modifier modifier, boolean enabled,
            CheckboxColors colors, MutableInteractionSource interactionSource, Composer composer, int changed,
            int dflt) {
        CheckboxKt.Checkbox(checked, onCheckedChange, modifier, enabled, colors, interactionSource, composer, changed,
                dflt);
    }
}
