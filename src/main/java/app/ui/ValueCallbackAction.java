/*
 * Binds a fixed argument to a Function1 so it can serve as a no-argument callback. Kind 0 passes
 * an empty string, kinds 1, 2 and 3 pass 6, 3 and 2, and any other kind passes 4.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ValueCallbackAction implements Function0 {
    public final int kind;
    public final Function1 callback;

    public ValueCallbackAction(int i, Function1 function1) {
        this.kind = i;
        this.callback = function1;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.callback.invoke("");
                return Unit.INSTANCE;
            case 1:
                // The integer arguments are boxed to Integer, so depending on kind the callback
                // receives either a String or an Integer.
                this.callback.invoke(6);
                return Unit.INSTANCE;
            case 2:
                this.callback.invoke(3);
                return Unit.INSTANCE;
            case 3:
                this.callback.invoke(2);
                return Unit.INSTANCE;
            default:
                this.callback.invoke(4);
                return Unit.INSTANCE;
        }
    }
}
