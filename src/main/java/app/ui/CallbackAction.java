/*
 * Wraps either an ExportSettings or a one-argument callback as a no-argument action. When invoked,
 * it either calls the callback with null or, chosen by index, fires the settings' onConfirm,
 * onToggle or onEnable handler.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class CallbackAction implements Function0 {
    public final int index;
    public final ExportSettings action;
    public final Function1 callback;

    /**
     * In the settings form, callback stays null, so invoke dispatches on index. Here action must
     * be non-null, or every case fails when it reads the handler.
     */
    public CallbackAction(final ExportSettings action, final int index) {
        this.index = index;
        this.action = action;
        this.callback = null;
    }

    /** The quick-date row's last chip (ExportButtonsRow): index 0 hands callback no date (null). */
    public CallbackAction(final int index, final Function1 callback) {
        this.index = index;
        this.action = null;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        ExportSettings owner;
        // The callback form wins over index: whatever index was given, including 0, the callback
        // gets null and invoke returns.
        if (callback != null) {
            callback.invoke(null);
            return Unit.INSTANCE;
        }
        switch (index) {

            case 0:
                owner = action;
                owner.onConfirm.invoke(null);
                return Unit.INSTANCE;

            case 1:
                owner = action;
                owner.onToggle.invoke(Boolean.TRUE);
                return Unit.INSTANCE;

            case 2:
                owner = action;
                owner.onToggle.invoke(Boolean.FALSE);
                return Unit.INSTANCE;

            // Every index other than 0, 1 or 2 lands here, for example 3 or -1, and enables with
            // TRUE.
            default:
                owner = action;
                owner.onEnable.invoke(Boolean.TRUE);
                return Unit.INSTANCE;
        }
    }
}
