/*
 * Clears a Boolean flag state and then runs a callback; both index values take identical steps,
 * and ComposeButtonSlots builds it with index 0 or 1.
 */
package app.ui;

import G.h0_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FlagResetAction implements Function0 {
    public final int index;
    public final Function0 callback;
    public final h0_2 flagState;

    public FlagResetAction(Function0 function0, h0_2 mutableState, int index) {
        this.index = index;
        this.callback = function0;
        this.flagState = mutableState;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0:
                // The flag is set to false before the callback runs, so the callback already sees
                // it cleared.
                this.flagState.setValue(Boolean.FALSE);
                this.callback.invoke();
                return Unit.INSTANCE;
            default:
                this.flagState.setValue(Boolean.FALSE);
                this.callback.invoke();
                return Unit.INSTANCE;
        }
    }
}
