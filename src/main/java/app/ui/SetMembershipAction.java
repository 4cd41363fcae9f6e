/*
 * Turns a Boolean into adding or removing one integer in the Set held by state. A new set is
 * written back; the old one is not modified.
 */
package app.ui;

import java.util.Set;

import G.h0_2;
import kotlin.Unit;
import kotlin.collections.SetsKt;
import kotlin.jvm.functions.Function1;

/** Adds the item to the state's set when checked, removes it otherwise. */
public final class SetMembershipAction implements Function1 {
    public final int item;
    public final h0_2 state;

    public SetMembershipAction(final int item, final h0_2 state) {
        this.item = item;
        this.state = state;
    }

    @Override
    public final Object invoke(Object checked) {
        boolean selected = ((Boolean) checked).booleanValue();
        int code = item;
        h0_2 updater = state;
        Set current = (Set) updater.getValue();
        // Adding a code that is already present, or removing one that is absent, leaves equal
        // contents. For example, item 3 checked against {3} gives {3}, and unchecked against {}
        // gives {}.
        Set next = selected ? SetsKt.plus(current, Integer.valueOf(code)) : SetsKt.minus(current, Integer.valueOf(code));
        updater.setValue(next);
        return Unit.INSTANCE;
    }
}
