/*
 * No-argument action that passes the stored note to a one-argument callback unless skip is true,
 * and returns Unit either way.
 */
package app.ui;

import io.gitlab.sylanor.magnolienotes.daten.Notiz;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class NoteCallbackAction implements Function0 {
    public final int kind;
    public final boolean skip;
    public final Function1 callback;
    public final Notiz note;

    public NoteCallbackAction(boolean skip, Function1 callback, Notiz note, int kind) {
        this.kind = kind;
        this.skip = skip;
        this.callback = callback;
        this.note = note;
    }

    @Override
    public final Object invoke() {
        // Both kinds run the same check and call, so kind does not change the result. skip is
        // final, so an instance built with skip set to true never calls back.
        switch (kind) {
            case 0:
                {
                    Notiz note = this.note;
                    if (!skip) {
                        callback.invoke(note);
                    }
                    return Unit.INSTANCE;
                }
            default:
                {
                    Notiz note = this.note;
                    if (!skip) {
                        callback.invoke(note);
                    }
                    return Unit.INSTANCE;
                }
        }
    }
}
