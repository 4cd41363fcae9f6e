/*
 * Click handler with two modes. Mode 0 delegates to ByteUtils.applyToggle. Mode 1 wraps flag and
 * the time entry in a StateAction with code 2 and passes it, with ConstantProvider(2), to content.
 * Both fields are stored as Object and cast back per branch.
 */
package app.ui;

import io.gitlab.sylanor.magnolienotes.daten.Zeiteintrag;

import app.sync2.StateAction;
import app.widgets.ByteUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ToggleAction implements Function0 {
    public final int mode;
    public final boolean flag;
    public final Object content;
    public final Object entry;

    public ToggleAction(final boolean flag, final G.l0 content, final G.h0_2 entry) {
        this.mode = 0;
        this.flag = flag;
        this.content = content;
        this.entry = entry;
    }

    public ToggleAction(final Function2 content, final boolean flag, final Zeiteintrag entry) {
        this.mode = 1;
        this.content = content;
        this.flag = flag;
        this.entry = entry;
    }

    @Override
    public Object invoke() {
        return switch (this.mode) {
            case 0 -> ByteUtils.applyToggle(this.flag, (G.l0)this.content, (G.h0_2)this.entry);
            default ->  {
                // This is the path TimeEntryItem uses, where flag carries the current paused
                // state.
                StateAction action = new StateAction(this.flag, 2, (Zeiteintrag) this.entry);
                ConstantProvider snapshot = new ConstantProvider(2);
                ((Function2) this.content).invoke(action, snapshot);
                yield Unit.INSTANCE;
            }
        };
    }
}
