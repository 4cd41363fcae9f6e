/*
 * Clears a Boolean state and then passes the captured text to onResult; indexes 0 and 1 wrap it in
 * a one-element list, while any other index passes the bare String.
 */
package app.ui;

import java.util.List;

import G.h0_2;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class StringListAction implements Function0 {
    public final int index;
    public final Function1 onResult;
    public final String text;
    public final h0_2 state;

    public StringListAction(Function1 function1, String text, h0_2 mutableState, int index) {
        this.index = index;
        this.onResult = function1;
        this.text = text;
        this.state = mutableState;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0:
                // Clearing the state first means onResult runs with the flag already false.
                this.state.setValue(Boolean.FALSE);
                // Indexes 0 and 1 send a List and the default sends a String, so onResult must
                // accept whichever type its index delivers.
                List listOf = CollectionsKt.listOf(this.text);
                this.onResult.invoke(listOf);
                return Unit.INSTANCE;
            case 1:
                this.state.setValue(Boolean.FALSE);
                List listOf2 = CollectionsKt.listOf(this.text);
                this.onResult.invoke(listOf2);
                return Unit.INSTANCE;
            default:
                this.state.setValue(Boolean.FALSE);
                this.onResult.invoke(this.text);
                return Unit.INSTANCE;
        }
    }
}
