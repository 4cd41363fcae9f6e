/*
 * Runs the action chosen for a contact key and then writes null into dialogState. Variant 0 calls
 * the delete-sync callback with the key and true, and every other variant calls the remove
 * callback with the key.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ActionCallback
implements Function0 {
    public final int variant;
    public final ContactActionHandlers handlers;
    public final String key;
    public final G.h0_2 dialogState;

    public ActionCallback(ContactActionHandlers contactActionHandlers, String string, G.h0_2 dialogState, int n) {
        this.variant = n;
        this.handlers = contactActionHandlers;
        this.key = string;
        this.dialogState = dialogState;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            default: {
                this.handlers.getRemoveCallback().invoke((Object)this.key);
                this.dialogState.setValue(null);
                return Unit.INSTANCE;
            }
            // The empty case 0 leaves the switch, so only variant 0 reaches the delete-sync call
            // below; the default case returns first.
            case 0: 
        }
        this.handlers.getContactDeleteSyncCallback().invoke((Object)this.key, (Object)true);
        this.dialogState.setValue(null);
        return Unit.INSTANCE;
    }
}
