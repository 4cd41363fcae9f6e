/*
 * Two-argument content callback that redraws the draft editor. It casts its first argument to
 * G.p_2 and passes every stored value, that composer and a derived int to
 * ScheduleEditor.drawEntwurfEditor.
 */
package app.ui;

import io.gitlab.sylanor.magnolienotes.daten.ZeitEntwurf;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class DraftEditContent implements Function2 {
    public final ZeitEntwurf draft;
    public final Function0 onBack;
    public final boolean enabled;
    public final Function1 onChange;
    public final Function0 onSave;
    public final Function2 onConfirm;
    public final Function1 onDismiss;
    public final int flags;

    public DraftEditContent(ZeitEntwurf draft, Function0 onBack, boolean enabled, Function1 onChange, Function0 onSave, Function2 onConfirm, Function1 onDismiss, int flags) {
        this.draft = draft;
        this.onBack = onBack;
        this.enabled = enabled;
        this.onChange = onChange;
        this.onSave = onSave;
        this.onConfirm = onConfirm;
        this.onDismiss = onDismiss;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        G.p_2 composer = (G.p_2) first;
        ((Integer) second).intValue();
        // The cast line above throws ClassCastException for a non-Integer second, and its value is
        // not used. The last argument comes from flags with bit 0 forced on and then passed
        // through G.d_2.L: flags 0 gives 1 and flags 6 gives 7 before that call.
        int changed = G.d_2.L(flags | 1);
        ScheduleEditor.drawEntwurfEditor(draft, onBack, enabled, onChange, onSave, onConfirm, this.onDismiss, composer, changed);
        return Unit.INSTANCE;
    }
}
