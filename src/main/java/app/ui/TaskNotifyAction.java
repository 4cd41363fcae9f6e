/*
 * Zero-argument action that hands its Aufgabe to a callback unless skip is true, then returns
 * Unit.
 */
package app.ui;

import io.gitlab.sylanor.magnolienotes.daten.Aufgabe;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class TaskNotifyAction implements Function0 {
    /**
     * Both switch branches do the same, so kind has no effect on the result.
     */
    public final int kind;
    public final boolean skip;
    public final Function1 onTask;
    public final Aufgabe task;

    public TaskNotifyAction(int i, Aufgabe aufgabe, Function1 function1, boolean z) {
        this.kind = i;
        this.skip = z;
        this.onTask = function1;
        this.task = aufgabe;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                Aufgabe task = this.task;
                // With skip true, the callback is never invoked and the action does nothing.
                if (!this.skip) {
                    this.onTask.invoke(task);
                }
                return Unit.INSTANCE;
            default:
                Aufgabe task2 = this.task;
                if (!this.skip) {
                    this.onTask.invoke(task2);
                }
                return Unit.INSTANCE;
        }
    }
}
