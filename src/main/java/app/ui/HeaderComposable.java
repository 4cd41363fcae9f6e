/*
 * Captures the arguments of AppStatusReader.drawHeader: two booleans, a one-argument and a
 * zero-argument callback, and two flag words. It draws that header again with them whenever it is
 * invoked with a Composer.
 */
package app.ui;

import app.work.AppStatusReader;

import app.compose.Composer;
import app.compose.ComposeHelper;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class HeaderComposable implements Function2 {
    public final boolean enabled;
    public final boolean visible;
    /**
     * Both callbacks are only forwarded; this class never calls them itself.
     */
    public final Function1 onClick;
    public final Function0 onLongClick;
    public final int flags;
    public final int extraFlags;

    public HeaderComposable(boolean z, boolean z2, Function1 function1, Function0 function0, int i, int i2) {
        this.enabled = z;
        this.visible = z2;
        this.onClick = function1;
        this.onLongClick = function0;
        this.flags = i;
        this.extraFlags = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).getClass();
        // Bit 0 is set on the stored flags before updateChangedFlags, and extraFlags is forwarded
        // unchanged. The Integer argument is not used after its cast.
        final int composite = ComposeHelper.updateChangedFlags(this.flags | 1);
        final HeaderComposable headerComposable = this;
        final boolean z = headerComposable.enabled;
        final boolean z2 = headerComposable.visible;
        final Function1 function1 = headerComposable.onClick;
        final Function0 function0 = headerComposable.onLongClick;
        final int i = headerComposable.extraFlags;
        AppStatusReader.drawHeader(z, z2, function1, function0, (Composer) obj, composite, i);
        return Unit.INSTANCE;
    }
}
