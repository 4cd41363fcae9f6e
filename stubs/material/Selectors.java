/*
 * Readable alias of androidx.compose.material3.RadioButton (RadioButtonKt.RadioButton) in its
 * lowered shape (selected, onClick, modifier, enabled, colors, interactionSource, composer, changed,
 * default) under the name radioButton.
 */
package material;

import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.material3.RadioButtonColors;
import androidx.compose.material3.RadioButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import kotlin.jvm.functions.Function0;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class Selectors {
    private Selectors() {
    }

    public static void radioButton(boolean selected, Function0 onClick, Modifier modifier, boolean enabled,
            RadioButtonColors colors, MutableInteractionSource interactionSource, Composer composer, int changed,
            int dflt) {
        RadioButtonKt.RadioButton(selected, onClick, modifier, enabled, colors, interactionSource, composer, changed,
                dflt);
    }
}
