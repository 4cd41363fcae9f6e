/*
 * Two-argument content callback that redraws the note editor. It casts its first argument to G.p_2
 * and passes the stored note, items, callbacks, listener, modifier and enabled flag, plus that
 * composer and two derived ints, to EditorenKt.NotizEditor. The callback fields are handed over as
 * stored, so the editor reacts through whatever functions were captured when this object was
 * built.
 */
package app.ui;

import io.gitlab.sylanor.magnolienotes.daten.Notiz;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ScreenContentWithNote implements Function2 {
    public final Notiz note;
    public final ArrayList items;
    public final Function1 onSelect;
    public final Function1 onChange;
    public final boolean enabled;
    public final Function0 onAdd;
    public final Function1 onEdit;
    public final Function1 onDelete;
    public final Function1 onShare;
    public final Function0 onBack;
    public final AttachmentEvent listener;
    public final Function0 onRefresh;
    public final Function1 onOpen;
    public final androidx.compose.ui.Modifier state;
    public final int flagsA;
    public final int flagsB;

    public ScreenContentWithNote(Notiz note, ArrayList items, Function1 onSelect, Function1 onChange, boolean enabled, Function0 onAdd, Function1 onEdit, Function1 onDelete, Function1 onShare, Function0 onBack, AttachmentEvent listener, Function0 onRefresh, Function1 onOpen, androidx.compose.ui.Modifier state, int flagsA, int flagsB) {
        this.note = note;
        this.items = items;
        this.onSelect = onSelect;
        this.onChange = onChange;
        this.enabled = enabled;
        this.onAdd = onAdd;
        this.onEdit = onEdit;
        this.onDelete = onDelete;
        this.onShare = onShare;
        this.onBack = onBack;
        this.listener = listener;
        this.onRefresh = onRefresh;
        this.onOpen = onOpen;
        this.state = state;
        this.flagsA = flagsA;
        this.flagsB = flagsB;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        G.p_2 composer = (G.p_2) first;
        ((Integer) second).getClass();
        // second must be a non-null Integer or the cast line throws, and its value is unused. Only
        // flagsA gets bit 0 forced on before G.d_2.L, while flagsB is passed unchanged. With
        // flagsA 2 and flagsB 2, the inputs to L are 3 and 2.
        int changedA = G.d_2.L(flagsA | 1);
        int changedB = G.d_2.L(flagsB);
        Notiz note = this.note;
        ArrayList items = this.items;
        Function1 onOpen = this.onOpen;
        androidx.compose.ui.Modifier state = this.state;
        io.gitlab.sylanor.magnolienotes.EditorenKt.NotizEditor(note, items, onSelect, onChange, enabled, onAdd, this.onEdit, onDelete, onShare, onBack, listener, onRefresh, onOpen, state, composer, changedA, changedB);
        return Unit.INSTANCE;
    }
}
