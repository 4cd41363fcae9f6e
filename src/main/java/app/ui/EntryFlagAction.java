/*
 * No-argument action that calls a two-argument callback with its stored time entry and
 * Boolean.FALSE, then returns Unit.
 */
package app.ui;

import io.gitlab.sylanor.magnolienotes.daten.Zeiteintrag;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class EntryFlagAction implements Function0 {
    public final int kind;
    public final Function2 callback;
    public final Zeiteintrag entry;

    public EntryFlagAction(Function2 callback, Zeiteintrag entry, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.entry = entry;
    }

    @Override
    public final Object invoke() {
        // Both branches of the switch make the same call, so the value of kind does not change the
        // result.
        switch (kind) {
            case 0:
                {
                    Boolean value = Boolean.FALSE;
                    callback.invoke(entry, value);
                    return Unit.INSTANCE;
                }
            default:
                {
                    Boolean value = Boolean.FALSE;
                    callback.invoke(entry, value);
                    return Unit.INSTANCE;
                }
        }
    }
}
