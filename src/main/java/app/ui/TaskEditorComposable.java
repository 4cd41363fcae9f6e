/*
 * Holds every argument of Task.Row: one Aufgabe, its DueStatus, an int, five callbacks stored as
 * onTitle, onNote, onDate, onTime and onAttachment, an enabled flag, a save callback and a flag
 * word. Each invoke with a Composer calls Task.Row with these values in constructor order and
 * returns Unit. No field is changed after construction, so every redraw shows the same task object
 * with the same callbacks.
 */
package app.ui;

import io.gitlab.sylanor.magnolienotes.daten.Aufgabe;

import app.tasks.Task;
import app.compose.Composer;
import app.compose.ComposeHelper;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class TaskEditorComposable implements Function2 {
    public final Aufgabe task;
    /**
     * Held by reference and forwarded as is; this class never reads it.
     */
    public final DueStatus state;
    public final int kind;
    public final Function1 onTitle;
    public final Function2 onNote;
    public final Function1 onDate;
    public final Function2 onTime;
    public final Function1 onAttachment;
    public final boolean enabled;
    public final Function0 onSave;
    public final int flags;

    /**
     * Parameter order matches Task.Row. The three Function1 callbacks, and the two Function2
     * callbacks, can be swapped without a compile error, so keep each in its place.
     */
    public TaskEditorComposable(Aufgabe aufgabe, DueStatus taskEditorState, int i, Function1 function1, Function2 function2, Function1 function12, Function2 function22, Function1 function13, boolean z, Function0 function0, int i2) {
        this.task = aufgabe;
        this.state = taskEditorState;
        this.kind = i;
        this.onTitle = function1;
        this.onNote = function2;
        this.onDate = function12;
        this.onTime = function22;
        this.onAttachment = function13;
        this.enabled = z;
        this.onSave = function0;
        this.flags = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).intValue();
        // Row receives one flag word: the stored flags with bit 0 set, passed through
        // updateChangedFlags. The unboxed Integer argument is not used.
        final int composite = ComposeHelper.updateChangedFlags(this.flags | 1);
        final TaskEditorComposable taskEditorComposable = this;
        final Aufgabe aufgabe = taskEditorComposable.task;
        final DueStatus taskEditorState = taskEditorComposable.state;
        final int i = taskEditorComposable.kind;
        final Function1 function1 = taskEditorComposable.onTitle;
        final Function2 function2 = taskEditorComposable.onNote;
        final Function1 function12 = taskEditorComposable.onDate;
        final Function2 function22 = taskEditorComposable.onTime;
        final Function1 function13 = taskEditorComposable.onAttachment;
        final boolean z = taskEditorComposable.enabled;
        final Function0 function0 = taskEditorComposable.onSave;
        Task.Row(aufgabe, taskEditorState, i, function1, function2, function12, function22, function13, z, function0, (Composer) obj, composite);
        return Unit.INSTANCE;
    }
}
