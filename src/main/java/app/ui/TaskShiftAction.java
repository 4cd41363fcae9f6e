/*
 * Builds a changed copy of an Aufgabe and hands it, with the flag and callback, to
 * AsnReader.applyTaskChange. Kinds 0 and 1 move day one step down or up within 0 to 14. Kinds 2
 * and 3 shift reminderMinute by 60 while day is within 0 to 23. Any other kind copies day into a
 * different field of the task.
 */
package app.ui;

import io.gitlab.sylanor.magnolienotes.daten.Aufgabe;

import app.tasks.AsnReader;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class TaskShiftAction implements Function0 {
    public final int kind;
    public final Aufgabe task;
    public final int day;
    public final boolean flag;
    public final Function1 onChange;

    /**
     * This four-argument form always sets kind to 4, which takes the default branch.
     */
    public TaskShiftAction(int i, Aufgabe aufgabe, Function1 function1, boolean z) {
        this.kind = 4;
        this.task = aufgabe;
        this.day = i;
        this.flag = z;
        this.onChange = function1;
    }

    /**
     * The general form; the kind passed here picks the branch in invoke.
     */
    public TaskShiftAction(int i, Aufgabe aufgabe, boolean z, Function1 function1, int i2) {
        this.kind = i2;
        this.day = i;
        this.task = aufgabe;
        this.flag = z;
        this.onChange = function1;
    }

    // The last argument of Aufgabe.copy is a bit mask; a cleared bit marks the field that takes the given value.
    @Override
    public final Object invoke() {
        // Every call copies from the stored task, which is never reassigned, so repeated calls
        // start from the same values instead of adding up.
        switch (this.kind) {
            case 0:
                int i = this.day;
                // Example: day 3 gives a copy with 2 in that slot; day 0 makes no copy, and
                // applyTaskChange is not called.
                if (i > 0) {
                    Aufgabe aufgabe = Aufgabe.copy(this.task, null, null, null, null, 0, false, false, i - 1, 0, null,
                            null, null, null, 0L, 0L, null, null, 0, null, null, 1048447);
                    AsnReader.applyTaskChange(this.flag, this.onChange, aufgabe);
                }
                return Unit.INSTANCE;
            case 1:
                int i2 = this.day;
                // Upper bound 14: day 13 becomes 14, while day 14 leaves the task unchanged.
                if (i2 < 14) {
                    Aufgabe aufgabe2 = Aufgabe.copy(this.task, null, null, null, null, 0, false, false, i2 + 1, 0, null,
                            null, null, null, 0L, 0L, null, null, 0, null, null, 1048447);
                    AsnReader.applyTaskChange(this.flag, this.onChange, aufgabe2);
                }
                return Unit.INSTANCE;
            case 2:
                int i3 = this.day;
                // Here day only guards the shift. The new value is reminderMinute minus 60, so 600
                // becomes 540; the minute itself is not checked.
                if (i3 > 0) {
                    Aufgabe aufgabe3 = this.task;
                    Aufgabe aufgabe4 = Aufgabe.copy(aufgabe3, null, null, null, null, 0, false, false, 0, aufgabe3.reminderMinute - 60, null, null,
                            null, null, 0L, 0L, null, null, 0, null, null, 1048319);
                    AsnReader.applyTaskChange(this.flag, this.onChange, aufgabe4);
                }
                return Unit.INSTANCE;
            case 3:
                int i4 = this.day;
                // Day 22 still allows the shift, so a reminderMinute of 1320 becomes 1380; day 23
                // blocks it.
                if (i4 < 23) {
                    Aufgabe aufgabe5 = this.task;
                    Aufgabe aufgabe6 = Aufgabe.copy(aufgabe5, null, null, null, null, 0, false, false, 0, aufgabe5.reminderMinute + 60, null, null,
                            null, null, 0L, 0L, null, null, 0, null, null, 1048319);
                    AsnReader.applyTaskChange(this.flag, this.onChange, aufgabe6);
                }
                return Unit.INSTANCE;
            default:
                // Unlike the other branches, day is written as is, with no bound check, into the
                // fifth value argument of copy.
                Aufgabe aufgabe7 = Aufgabe.copy(this.task, null, null, null, null, this.day, false, false, 0, 0, null, null, null,
                        null, 0L, 0L, null, null, 0, null, null, 1048559);
                AsnReader.applyTaskChange(this.flag, this.onChange, aufgabe7);
                return Unit.INSTANCE;
        }
    }
}
