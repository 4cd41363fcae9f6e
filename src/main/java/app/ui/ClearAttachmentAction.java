/*
 * Click action for an attachment: on invoke it clears the pending state to null and then passes
 * its stored Anhang to the callback, returning Unit.
 */
package app.ui;

import io.gitlab.sylanor.magnolienotes.daten.Anhang;

import app.compose.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ClearAttachmentAction implements Function0 {
    /**
     * Both switch branches run the same steps, so any kind value behaves the same.
     */
    public final int kind;
    public final Function1 onAttachment;
    public final Anhang attachment;
    public final MutableState pendingState;

    public ClearAttachmentAction(Function1 function1, Anhang anhang, MutableState mutableState, int i) {
        this.kind = i;
        this.onAttachment = function1;
        this.attachment = anhang;
        this.pendingState = mutableState;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // The state is cleared before the callback runs, so code called from the callback
                // already reads null from pendingState.
                this.pendingState.setValue(null);
                this.onAttachment.invoke(this.attachment);
                return Unit.INSTANCE;
            default:
                this.pendingState.setValue(null);
                this.onAttachment.invoke(this.attachment);
                return Unit.INSTANCE;
        }
    }
}
