/*
 * No-argument action that passes the stored text to one of two ContactActionHandlers callbacks and
 * returns Unit.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class TextAction implements Function0 {
    public final int kind;
    public final ContactActionHandlers owner;
    public final String text;

    public TextAction(ContactActionHandlers owner, String text, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.text = text;
    }

    @Override
    public final Object invoke() {
        // Kind 0 goes to safeContactGroupImportCallback; any other value goes to
        // rejectAllContactCardsCallback with the same text.
        switch (kind) {
            case 0:
                {
                    owner.safeContactGroupImportCallback.invoke(text);
                    return Unit.INSTANCE;
                }
            default:
                {
                    owner.rejectAllContactCardsCallback.invoke(text);
                    return Unit.INSTANCE;
                }
        }
    }
}
