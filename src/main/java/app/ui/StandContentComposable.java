/*
 * Keeps the arguments of ZeiterfassungScreens.drawMainScreen: a ZeiterfassungStand, an enabled
 * flag, a label, five callbacks and a flag word. It calls drawMainScreen with them each time it is
 * invoked with a Composer and returns Unit. The fields are final, so every invoke passes the same
 * objects.
 */
package app.ui;

import io.gitlab.sylanor.magnolienotes.daten.ZeiterfassungStand;

import app.compose.Composer;
import app.compose.ComposeHelper;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class StandContentComposable implements Function2 {
    /**
     * The same stand reference is passed on every invoke, so a redraw shows whatever that object
     * holds at that time.
     */
    public final ZeiterfassungStand stand;
    public final boolean enabled;
    public final Function2 onToggle;
    public final String label;
    public final Function1 onSelect;
    public final Function1 onDelete;
    public final Function0 onDismiss;
    public final Function2 onConfirm;
    public final int changedFlags;

    /**
     * Both Function2 parameters, and both Function1 parameters, can be swapped without a compile
     * error, so their order must match drawMainScreen.
     */
    public StandContentComposable(ZeiterfassungStand stand, boolean enabled, Function2 function2, String label, Function1 function1, Function1 function12, Function0 function0, Function2 function22, int i) {
        this.stand = stand;
        this.enabled = enabled;
        this.onToggle = function2;
        this.label = label;
        this.onSelect = function1;
        this.onDelete = function12;
        this.onDismiss = function0;
        this.onConfirm = function22;
        this.changedFlags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).intValue();
        // Bit 0 is set on the stored flags before updateChangedFlags, and this one word is all
        // drawMainScreen gets. The Integer argument is unboxed, which throws on null, and
        // otherwise ignored.
        final int composite = ComposeHelper.updateChangedFlags(this.changedFlags | 1);
        final StandContentComposable standContentComposable = this;
        final ZeiterfassungStand stand = standContentComposable.stand;
        final boolean z = standContentComposable.enabled;
        final Function2 function2 = standContentComposable.onToggle;
        final String str = standContentComposable.label;
        final Function1 function1 = standContentComposable.onSelect;
        final Function1 function12 = standContentComposable.onDelete;
        final Function0 function0 = standContentComposable.onDismiss;
        final Function2 function22 = standContentComposable.onConfirm;
        ZeiterfassungScreens.drawMainScreen(stand, z, function2, str, function1, function12, function0, function22, (Composer) obj, composite);
        return Unit.INSTANCE;
    }
}
