/*
 * No-argument action that applies a one-argument predicate to a stored note, with kind choosing
 * whether the result is returned or dropped.
 */
package app.ui;

import io.gitlab.sylanor.magnolienotes.daten.Notiz;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class NoteCheckAction implements Function0 {
    public final int kind;
    public final Function1 predicate;
    public final Notiz note;

    public NoteCheckAction(Function1 predicate, Notiz note, int kind) {
        this.kind = kind;
        this.predicate = predicate;
        this.note = note;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                // Kind 0 casts the result to Boolean, so a non-Boolean result throws
                // ClassCastException. Other kinds ignore the result and return Unit.
                return (Boolean) predicate.invoke(note);
            default:
                {
                    predicate.invoke(note);
                    return Unit.INSTANCE;
                }
        }
    }
}
