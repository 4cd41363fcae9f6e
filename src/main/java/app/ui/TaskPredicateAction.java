/*
 * Zero-argument action that passes its Aufgabe to a callback. Kind 0 returns the callback's
 * Boolean result; kinds 1 and 2, and any other value, discard the result and return Unit.
 */
package app.ui;

import io.gitlab.sylanor.magnolienotes.daten.Aufgabe;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class TaskPredicateAction implements Function0 {
    public final int kind;
    public final Function1 onTask;
    public final Aufgabe task;

    public TaskPredicateAction(Function1 function1, Aufgabe aufgabe, int i) {
        this.kind = i;
        this.onTask = function1;
        this.task = aufgabe;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // The callback must return a non-null Boolean here: any other type fails the cast,
                // and null makes getClass throw.
                Boolean bool = (Boolean) this.onTask.invoke(this.task);
                bool.getClass();
                return bool;
            case 1:
                this.onTask.invoke(this.task);
                return Unit.INSTANCE;
            case 2:
                this.onTask.invoke(this.task);
                return Unit.INSTANCE;
            default:
                this.onTask.invoke(this.task);
                return Unit.INSTANCE;
        }
    }
}
