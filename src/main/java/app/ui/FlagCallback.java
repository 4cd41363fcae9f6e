/*
 * Reports a flag change for one entry and then writes null into dialogState. Variant 0 calls
 * onFlagChange with the key, the entry id as a Long and true, and every other variant makes the
 * same call with false.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FlagCallback
implements Function0 {
    public final int variant;
    public final ExportSettings settings;
    public final String key;
    public final long entryId;
    public final G.h0_2 dialogState;

    public FlagCallback(ExportSettings exportSettings, String string, long l, G.h0_2 dialogState, int n) {
        this.variant = n;
        this.settings = exportSettings;
        this.key = string;
        this.entryId = l;
        this.dialogState = dialogState;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            default: {
                this.settings.getOnFlagChange().invoke((Object)this.key, (Object)Long.valueOf(this.entryId), (Object)false);
                this.dialogState.setValue(null);
                return Unit.INSTANCE;
            }
            // The empty case 0 leaves the switch and runs the true call below; the default case
            // returns before reaching it.
            case 0: 
        }
        this.settings.getOnFlagChange().invoke((Object)this.key, (Object)Long.valueOf(this.entryId), (Object)true);
        this.dialogState.setValue(null);
        return Unit.INSTANCE;
    }
}
