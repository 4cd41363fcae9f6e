/*
 * Repeats an AppHelpers.ColorSwatch call with a stored int, long and flag word whenever it is
 * invoked with a Composer.
 */
package app.ui;

import app.hashing.AppHelpers;

import app.compose.Composer;
import app.compose.ComposeHelper;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class LongValueComposable implements Function2 {
    public final int kind;
    public final long value;
    public final int flags;

    /**
     * The long comes first in this constructor but second in the ColorSwatch call, after kind, so
     * keep the two orders in mind when changing either.
     */
    public LongValueComposable(long j, int i, int i2) {
        this.kind = i;
        this.value = j;
        this.flags = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).intValue();
        final int composite = ComposeHelper.updateChangedFlags(this.flags | 1);
        final LongValueComposable longValueComposable = this;
        final long j = longValueComposable.value;
        AppHelpers.ColorSwatch(longValueComposable.kind, j, (Composer) obj, composite);
        return Unit.INSTANCE;
    }
}
