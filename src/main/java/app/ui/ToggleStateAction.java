/*
 * Performs one update on the h0_2 state when invoked, chosen by index. Cases 0 and 1 replace the
 * held ListenAnzeige with a ListenAnzeige.copy whose mask depends on flag. Every other case writes
 * null or FALSE, and only when flag is false.
 */
package app.ui;

import app.deletion.ListenAnzeige;
import G.h0_2;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ToggleStateAction implements Function0 {
    public final int index;
    public final boolean flag;
    public final h0_2 state;

    public ToggleStateAction(final boolean flag, final h0_2 state, final int index) {
        this.index = index;
        this.flag = flag;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (index) {

            case 0:
                {
                    // flag true passes mask 29 and false passes 23; the other copy arguments are
                    // the same in both branches.
                    boolean flag = this.flag;
                    h0_2 updater = state;
                    int mask;
                    ListenAnzeige current;
                    if (flag) {
                        current = (ListenAnzeige) updater.getValue();
                        mask = 29;
                    } else {
                        current = (ListenAnzeige) updater.getValue();
                        mask = 23;
                    }
                    updater.setValue(ListenAnzeige.copy(current, null, false, null, false, false, mask));
                    return Unit.INSTANCE;
                }

            case 1:
                {
                    boolean flag = this.flag;
                    h0_2 updater = state;
                    boolean tasksChanged;
                    boolean colorsChanged;
                    int mask;
                    ListenAnzeige current;
                    // Here the two booleans swap with flag. True sends colorsChanged true and
                    // tasksChanged false with mask 29; false sends the reverse with mask 23.
                    if (flag) {
                        current = (ListenAnzeige) updater.getValue();
                        tasksChanged = false;
                        colorsChanged = true;
                        mask = 29;
                    } else {
                        current = (ListenAnzeige) updater.getValue();
                        tasksChanged = true;
                        colorsChanged = false;
                        mask = 23;
                    }
                    updater.setValue(ListenAnzeige.copy(current, null, colorsChanged, null, tasksChanged, false, mask));
                    return Unit.INSTANCE;
                }

            case 2:
                // Cases 2 and 3 behave the same: with flag true nothing changes, and with flag
                // false the state is set to null.
                if (!flag) {
                    state.setValue(null);
                }
                return Unit.INSTANCE;

            case 3:
                if (!flag) {
                    state.setValue(null);
                }
                return Unit.INSTANCE;

            // Any index other than 0 to 3 writes Boolean.FALSE, again only when flag is false.
            default:
                if (!flag) {
                    state.setValue(Boolean.FALSE);
                }
                return Unit.INSTANCE;
        }
    }
}
