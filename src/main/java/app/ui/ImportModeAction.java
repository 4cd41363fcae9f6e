/*
 * One-argument Boolean handler that reports a setting change to an ExportSettings callback, with
 * kind choosing which callback.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ImportModeAction implements Function1 {
    public final int kind;
    public final ExportSettings owner;

    public ImportModeAction(ExportSettings owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object value) {
        // Unboxing throws for a null or non-Boolean value. Kind 0 maps true to "phone_import" and
        // false to "two_way"; any other kind sends the negated value, so true becomes false.
        boolean enabled = (Boolean) value;
        switch (kind) {
            case 0:
                {
                    owner.onModeChanged.invoke(enabled ? "phone_import" : "two_way");
                    return Unit.INSTANCE;
                }
            default:
                {
                    owner.onTwoWayChanged.invoke(!enabled);
                    return Unit.INSTANCE;
                }
        }
    }
}
