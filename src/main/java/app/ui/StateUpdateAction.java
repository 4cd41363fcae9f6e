/*
 * Callback whose mode decides the action. Mode 0 tests a task against a predicate, and modes 1 to
 * 3 write a task id, a note id or an attachment into a state holder. Modes outside 0 to 3 do
 * nothing.
 */
package app.ui;

import io.gitlab.sylanor.magnolienotes.daten.Anhang;
import io.gitlab.sylanor.magnolienotes.daten.Aufgabe;
import io.gitlab.sylanor.magnolienotes.daten.Notiz;

import app.deletion.HierarchicalTask;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.KClass;

import kotlinx.serialization.KSerializer;

public final class StateUpdateAction implements Function0 {
    public final int mode;
    public final Object source;
    public final Object target;

    public StateUpdateAction(final int mode, final Object source, final Object target) {
        this.mode = mode;
        this.source = source;
        this.target = target;
    }

    /**
     * The state goes into source and the node into target, which is the layout the mode 1 branch
     * reads.
     */
    public StateUpdateAction(final HierarchicalTask node, final G.h0_2 targetId) {
        this.mode = 1;
        this.target = node;
        this.source = targetId;
    }

    @Override
    public Object invoke() {
        switch (this.mode) {
            case 0 -> {
                final Aufgabe task = ((HierarchicalTask) this.target).getTask();
                // The predicate must return a Boolean. Any other result fails this cast with
                // ClassCastException.
                return (Boolean) ((Function1) this.source).invoke(task);
            }
            case 1 -> {
                String taskId = ((HierarchicalTask) this.target).getTask().getId();
                ((G.h0_2) this.source).setValue(taskId);
                return Unit.INSTANCE;
            }
            case 2 -> {
                // Mode 2 uses the opposite layout from mode 1, with the Notiz in source and the
                // state in target.
                final String id = ((Notiz) this.source).getId();
                ((G.h0_2) this.target).setValue(id);
                return Unit.INSTANCE;
            }
            case 3 -> {
                ((G.h0_2) this.target).setValue((Anhang) source);
                return Unit.INSTANCE;
            }
        }
        // Any other mode (kotlinx-serialization's class-value cache entry) waits in StateUpdateActionParts.java.
        return Unit.INSTANCE;
    }
}
