/*
 * Formats with a shared SimpleDateFormat through a.a_2.q and hands the resulting String to
 * onFormatted when invoked. Index 0 passes 0, index 1 passes 1, and any other index passes 7 as
 * the second argument.
 */
package app.ui;

import java.text.SimpleDateFormat;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class DateFormatAction implements Function0 {
    public final int index;
    public final SimpleDateFormat format;
    public final Function1 onFormatted;

    public DateFormatAction(Function1 function1, SimpleDateFormat simpleDateFormat, int index) {
        this.index = index;
        this.onFormatted = function1;
        this.format = simpleDateFormat;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0:
                // The format is the object given to the constructor, stored without a copy, so
                // callers that share it also share any change made to it.
                String formatted = a.a_2.q(this.format, 0);
                this.onFormatted.invoke(formatted);
                return Unit.INSTANCE;
            case 1:
                String formatted2 = a.a_2.q(this.format, 1);
                this.onFormatted.invoke(formatted2);
                return Unit.INSTANCE;
            default:
                String formatted3 = a.a_2.q(this.format, 7);
                this.onFormatted.invoke(formatted3);
                return Unit.INSTANCE;
        }
    }
}
