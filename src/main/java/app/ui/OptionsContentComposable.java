/*
 * Bundles the nine arguments of AppStatusReader.drawOptions: two booleans, four callbacks, a
 * WischAnzeige, a fifth callback and a flag word. On each invoke with a Composer it repeats that
 * call with the stored values and returns Unit. No field is changed after construction, so every
 * redraw uses the same values.
 */
package app.ui;

import app.work.AppStatusReader;

import app.compose.Composer;
import app.compose.ComposeHelper;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class OptionsContentComposable implements Function2 {
    /**
     * Forwarded unread; what these two values control is decided inside drawOptions.
     */
    public final boolean enabled;
    public final boolean visible;
    public final Function1 onFirst;
    public final Function1 onSecond;
    public final Function0 onThird;
    public final Function0 onFourth;
    public final WischAnzeige model;
    public final Function1 onFifth;
    public final int changedFlags;

    /**
     * The two Function1 and two Function0 parameters can each be swapped without a compile error,
     * so their order must keep matching drawOptions.
     */
    public OptionsContentComposable(boolean z, boolean z2, Function1 function1, Function1 function12, Function0 function0, Function0 function02, WischAnzeige swipeSettings, Function1 function13, int i) {
        this.enabled = z;
        this.visible = z2;
        this.onFirst = function1;
        this.onSecond = function12;
        this.onThird = function0;
        this.onFourth = function02;
        this.model = swipeSettings;
        this.onFifth = function13;
        this.changedFlags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).intValue();
        // Only this one flag word reaches drawOptions: the stored flags with bit 0 set, run
        // through updateChangedFlags. The Integer argument is unboxed, which throws on null, and
        // is otherwise ignored.
        final int composite = ComposeHelper.updateChangedFlags(this.changedFlags | 1);
        final OptionsContentComposable optionsContentComposable = this;
        final boolean z = optionsContentComposable.enabled;
        final boolean z2 = optionsContentComposable.visible;
        final Function1 function1 = optionsContentComposable.onFirst;
        final Function1 function12 = optionsContentComposable.onSecond;
        final Function0 function0 = optionsContentComposable.onThird;
        final Function0 function02 = optionsContentComposable.onFourth;
        final WischAnzeige swipeSettings = optionsContentComposable.model;
        final Function1 function13 = optionsContentComposable.onFifth;
        AppStatusReader.drawOptions(z, z2, function1, function12, function0, function02, swipeSettings, function13, (Composer) obj, composite);
        return Unit.INSTANCE;
    }
}
