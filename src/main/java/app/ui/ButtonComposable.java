/*
 * Holds the arguments of one AppHelpers.LabeledButton call so the call can be repeated: each time
 * it is invoked with a Composer, it draws the button again with the same label, modifier, enabled
 * value, click callback and two flag words, then returns Unit.
 */
package app.ui;

import app.hashing.AppHelpers;
import androidx.compose.ui.Modifier;

import app.compose.Composer;
import app.compose.ComposeHelper;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ButtonComposable implements Function2 {
    public final String label;
    public final Modifier style;
    public final boolean enabled;
    public final Function0 onClick;
    public final int flags;
    public final int extraFlags;

    public ButtonComposable(String str, Modifier modifierChain, boolean z, Function0 function0, int i, int i2) {
        this.label = str;
        this.style = modifierChain;
        this.enabled = z;
        this.onClick = function0;
        this.flags = i;
        this.extraFlags = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).getClass();
        // Only the stored flags matter here. Bit 0 is set on them and the result goes through
        // updateChangedFlags, while extraFlags is passed on as stored. The second argument must be
        // an Integer or the cast throws, but its value is never used.
        final int composite = ComposeHelper.updateChangedFlags(this.flags | 1);
        final ButtonComposable buttonComposable = this;
        final String str = buttonComposable.label;
        final Modifier modifierChain = buttonComposable.style;
        final boolean z = buttonComposable.enabled;
        final Function0 function0 = buttonComposable.onClick;
        final int i = buttonComposable.extraFlags;
        AppHelpers.LabeledButton(str, modifierChain, z, function0, (Composer) obj, composite, i);
        return Unit.INSTANCE;
    }
}
