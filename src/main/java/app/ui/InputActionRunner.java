/*
 * No-argument action that passes the stored Eingangsstueck's id to either the reject or the accept
 * callback of ContactActionHandlers, then returns Unit.
 */
package app.ui;

import io.gitlab.sylanor.magnolienotes.daten.Eingangsstueck;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class InputActionRunner implements Function0 {
    public final int kind;
    public final ContactActionHandlers owner;
    public final Eingangsstueck input;

    public InputActionRunner(ContactActionHandlers owner, Eingangsstueck input, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.input = input;
    }

    @Override
    public final Object invoke() {
        // Only kind 0 rejects; every other value, such as 1, falls to default and accepts.
        switch (kind) {
            case 0:
                {
                    owner.rejectIncomingCallback.invoke(input.id);
                    return Unit.INSTANCE;
                }
            default:
                {
                    owner.acceptIncomingCallback.invoke(input.id);
                    return Unit.INSTANCE;
                }
        }
    }
}
