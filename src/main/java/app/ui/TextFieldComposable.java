/*
 * Holds the arguments of an AppHelpers.CategoryIcon call: a string, a float, a long, a modifier
 * and two flag words. It repeats that call each time it is invoked with a Composer and returns
 * Unit.
 */
package app.ui;

import app.hashing.AppHelpers;
import androidx.compose.ui.Modifier;

import app.compose.Composer;
import app.compose.ComposeHelper;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TextFieldComposable implements Function2 {
    public final String text;
    public final float weight;
    /**
     * Forwarded to CategoryIcon as the raw long; nothing here unpacks it.
     */
    public final long size;
    public final Modifier style;
    public final int flags;
    public final int extraFlags;

    public TextFieldComposable(String str, float f, long j, Modifier modifierChain, int i, int i2) {
        this.text = str;
        this.weight = f;
        this.size = j;
        this.style = modifierChain;
        this.flags = i;
        this.extraFlags = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).getClass();
        // flags gets bit 0 set and goes through updateChangedFlags, while extraFlags goes on as
        // stored. The Integer argument is not used once cast.
        final int composite = ComposeHelper.updateChangedFlags(this.flags | 1);
        final TextFieldComposable textFieldComposable = this;
        final String str = textFieldComposable.text;
        final float f = textFieldComposable.weight;
        final long j = textFieldComposable.size;
        final Modifier modifierChain = textFieldComposable.style;
        final int i = textFieldComposable.extraFlags;
        AppHelpers.CategoryIcon(str, f, j, modifierChain, (Composer) obj, composite, i);
        return Unit.INSTANCE;
    }
}
