/*
 * Repeats an AppHelpers.VerticalSpacer call with a stored int and flag word each time it is
 * invoked with a Composer.
 */
package app.ui;

import app.hashing.AppHelpers;

import app.compose.Composer;
import app.compose.ComposeHelper;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class IntComposable implements Function2 {
    public final int value;
    public final int flags;

    public IntComposable(int i, int i2) {
        this.value = i;
        this.flags = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).getClass();
        // VerticalSpacer takes a single flag word: the stored flags with bit 0 set, after
        // updateChangedFlags.
        final int composite = ComposeHelper.updateChangedFlags(this.flags | 1);
        final IntComposable intComposable = this;
        AppHelpers.VerticalSpacer(intComposable.value, (Composer) obj, composite);
        return Unit.INSTANCE;
    }
}
