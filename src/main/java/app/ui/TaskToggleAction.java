/*
 * Zero-argument action that reports a change on its Aufgabe through a two-argument callback. Kind
 * 0 passes the opposite of getErledigt(), kind 1 passes -1, and any other kind passes 1.
 */
package app.ui;

import io.gitlab.sylanor.magnolienotes.daten.Aufgabe;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class TaskToggleAction implements Function0 {
    public final int kind;
    public final Function2 onChange;
    public final Aufgabe task;

    public TaskToggleAction(Function2 function2, Aufgabe aufgabe, int i) {
        this.kind = i;
        this.onChange = function2;
        this.task = aufgabe;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                Aufgabe aufgabe = this.task;
                // The negation is read when the action runs, so a task whose getErledigt() is true
                // at that moment sends false.
                this.onChange.invoke(aufgabe, !aufgabe.getErledigt());
                return Unit.INSTANCE;
            case 1:
                this.onChange.invoke(this.task, -1);
                return Unit.INSTANCE;
            default:
                this.onChange.invoke(this.task, 1);
                return Unit.INSTANCE;
        }
    }
}
