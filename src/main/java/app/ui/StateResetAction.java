/*
 * Writes a fixed value into one state, chosen by variant. Most variants store null, a few store
 * true, false or an empty string, and variants 2 and 8 flip a Boolean.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class StateResetAction
implements Function0 {
    public final int variant;
    public final G.h0_2 state;

    /**
     * Takes the variant before the state, unlike the other callbacks here, which take the variant
     * last.
     */
    public StateResetAction(int n, G.h0_2 state) {
        this.variant = n;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        // Variants outside 0 to 28, including negative ones, take this default and store null.
        switch (this.variant) {
            default: {
                this.state.setValue(null);
                return Unit.INSTANCE;
            }
            case 28: {
                // Null is written by variants 0, 5, 7, 9, 10, 13 to 18, 20, 21, 23 and 26 to 28,
                // as well as by the default.
                this.state.setValue(null);
                return Unit.INSTANCE;
            }
            case 27: {
                this.state.setValue(null);
                return Unit.INSTANCE;
            }
            case 26: {
                this.state.setValue(null);
                return Unit.INSTANCE;
            }
            case 25: {
                // Variant 25 is the only one that stores an empty string.
                this.state.setValue((Object)"");
                return Unit.INSTANCE;
            }
            case 24: {
                // True is stored by variants 1, 3, 11 and 24.
                this.state.setValue(true);
                return Unit.INSTANCE;
            }
            case 23: {
                this.state.setValue(null);
                return Unit.INSTANCE;
            }
            case 22: {
                // False is stored by variants 4, 6, 12, 19 and 22.
                this.state.setValue(false);
                return Unit.INSTANCE;
            }
            case 21: {
                this.state.setValue(null);
                return Unit.INSTANCE;
            }
            case 20: {
                this.state.setValue(null);
                return Unit.INSTANCE;
            }
            case 19: {
                this.state.setValue(false);
                return Unit.INSTANCE;
            }
            case 18: {
                this.state.setValue(null);
                return Unit.INSTANCE;
            }
            case 17: {
                this.state.setValue(null);
                return Unit.INSTANCE;
            }
            case 16: {
                this.state.setValue(null);
                return Unit.INSTANCE;
            }
            case 15: {
                this.state.setValue(null);
                return Unit.INSTANCE;
            }
            case 14: {
                this.state.setValue(null);
                return Unit.INSTANCE;
            }
            case 13: {
                this.state.setValue(null);
                return Unit.INSTANCE;
            }
            case 12: {
                this.state.setValue(false);
                return Unit.INSTANCE;
            }
            case 11: {
                this.state.setValue(true);
                return Unit.INSTANCE;
            }
            case 10: {
                this.state.setValue(null);
                return Unit.INSTANCE;
            }
            case 9: {
                this.state.setValue(null);
                return Unit.INSTANCE;
            }
            case 8: {
                G.h0_2 state = this.state;
                // Variants 2 and 8 negate the current value, so the state must hold a non-null
                // Boolean, since unboxing null throws a NullPointerException. For example, true
                // becomes false, and the next call turns it back to true.
                state.setValue(!(Boolean)state.getValue());
                return Unit.INSTANCE;
            }
            case 7: {
                this.state.setValue(null);
                return Unit.INSTANCE;
            }
            case 6: {
                this.state.setValue(false);
                return Unit.INSTANCE;
            }
            case 5: {
                this.state.setValue(null);
                return Unit.INSTANCE;
            }
            case 4: {
                this.state.setValue(false);
                return Unit.INSTANCE;
            }
            case 3: {
                this.state.setValue(true);
                return Unit.INSTANCE;
            }
            case 2: {
                G.h0_2 state = this.state;
                state.setValue(!(Boolean)state.getValue());
                return Unit.INSTANCE;
            }
            case 1: {
                this.state.setValue(true);
                return Unit.INSTANCE;
            }
            // The empty case 0 leaves the switch and reaches the null write below, the same value
            // the default stores.
            case 0: 
        }
        this.state.setValue(null);
        return Unit.INSTANCE;
    }
}
