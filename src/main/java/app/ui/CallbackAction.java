package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CallbackAction implements Function0 {
    public final int index;
    public final ExportSettings action;

    public CallbackAction(final ExportSettings action, final int index) {
        this.index = index;
        this.action = action;
    }

    @Override
    public final Object invoke() {
        ExportSettings owner;
        // Index 0 calls onConfirm with null. Indices 1 and 2 call onToggle with true and false.
        // Index 3 or any other calls onEnable with true.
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

            default:
                owner = action;
                owner.onEnable.invoke(Boolean.TRUE);
                return Unit.INSTANCE;
        }
    }
}
