/*
 * Calls onSelect in one of two ways. Variant 0 passes the current state value and leaves the state
 * unchanged. Every other variant first sets the state to false and then calls onSelect with null.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class SelectionCallback
implements Function0 {
    public final int variant;
    public final Function1 onSelect;
    public final G.h0_2 state;

    public SelectionCallback(Function1 function1, G.h0_2 state, int n) {
        this.variant = n;
        this.onSelect = function1;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            default: {
                this.state.setValue(false);
                this.onSelect.invoke(null);
                return Unit.INSTANCE;
            }
            case 0: 
        }
        Function1 onSelect = this.onSelect;
        Object value = this.state.getValue();
        onSelect.invoke(value);
        return Unit.INSTANCE;
    }
}
