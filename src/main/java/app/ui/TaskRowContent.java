/*
 * Keeps the editor's ten constructor values in final fields. Each invoke passes nine of them in
 * constructor order, plus the composer and the adjusted changed mask.
 */
package app.ui;

import io.gitlab.sylanor.magnolienotes.daten.Aufgabe;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Re-invokes the task editor (AufgabenEditor, a.a_2.b in the compiled code) with the captured arguments and the
 * composer it is given.
 */
public final class TaskRowContent implements Function2 {
    public final Aufgabe task;
    public final List items;
    /**
     * Typed as ArrayList while items is any List, so callers must supply an ArrayList here.
     */
    public final ArrayList selection;
    public final Function1 onSelect;
    public final Function1 onChange;
    public final boolean expanded;
    public final Function0 onDismiss;
    public final Function1 onAction;
    public final androidx.compose.ui.Modifier viewState;
    /**
     * invoke sets bit 0 before G.d_2.L, so 0 becomes 1 and 8 becomes 9.
     */
    public final int changedBits;

    public TaskRowContent(final Aufgabe task, final List items, final ArrayList selection, final Function1 onSelect, final Function1 onChange, final boolean expanded, final Function0 onDismiss, final Function1 onAction, final androidx.compose.ui.Modifier viewState, final int changedBits) {
        this.task = task;
        this.items = items;
        this.selection = selection;
        this.onSelect = onSelect;
        this.onChange = onChange;
        this.expanded = expanded;
        this.onDismiss = onDismiss;
        this.onAction = onAction;
        this.viewState = viewState;
        this.changedBits = changedBits;
    }

    @Override
    public Object invoke(final Object composerArg, final Object changedArg) {
        final G.p_2 composer = (G.p_2) composerArg;
        ((Integer) changedArg).intValue();
        io.gitlab.sylanor.magnolienotes.EditorenKt.AufgabenEditor(this.task, this.items, this.selection, this.onSelect, this.onChange, this.expanded, this.onDismiss, this.onAction, this.viewState, composer, G.d_2.L(this.changedBits | 0x1));
        return Unit.INSTANCE;
    }
}
