/*
 * Deferred call to AppHelpers.commitPauseWindows with four stored G.h0_2 values and a Function2
 * callback, where kind picks the trailing boolean flag. It returns Unit, so it can serve as a
 * no-argument Kotlin callback.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class BulkMoveAction implements Function0 {
    public final int kind;
    public final Function2 callback;
    public final G.h0_2 first;
    public final G.h0_2 second;
    public final G.h0_2 third;
    public final G.h0_2 fourth;

    public BulkMoveAction(Function2 callback, G.h0_2 first, G.h0_2 second, G.h0_2 third, G.h0_2 fourth, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public final Object invoke() {
        // Kind 0 passes false; any other kind passes true, so 1 and 5 behave the same.
        switch (kind) {
            case 0:
                {
                    Function2 callback = this.callback;
                    app.hashing.AppHelpers.commitPauseWindows(first, second, third, fourth, callback, false);
                    return Unit.INSTANCE;
                }
            default:
                {
                    Function2 callback = this.callback;
                    app.hashing.AppHelpers.commitPauseWindows(first, second, third, fourth, callback, true);
                    return Unit.INSTANCE;
                }
        }
    }
}
