/*
 * No-argument action that forwards the suggestion's id to one of four ContactActionHandlers
 * callbacks chosen by kind, and returns Unit. The owner and suggestion are final, so one instance
 * always acts on the same suggestion.
 */
package app.ui;

import io.gitlab.sylanor.magnolienotes.daten.KontaktVorschlag;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ContactSuggestionAction implements Function0 {
    public final int kind;
    public final ContactActionHandlers owner;
    public final KontaktVorschlag suggestion;

    public ContactSuggestionAction(ContactActionHandlers owner, KontaktVorschlag suggestion, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.suggestion = suggestion;
    }

    @Override
    public final Object invoke() {
        // Kinds 0, 1 and 2 map to the suggestion, duplicate-open and duplicate-link callbacks; any
        // other value, such as 3 or -1, goes to the reject callback.
        switch (kind) {
            case 0:
                {
                    owner.contactSuggestionCallback.invoke(suggestion.id);
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    owner.duplicateOpenCallback.invoke(suggestion.id);
                    return Unit.INSTANCE;
                }
            case 2:
                {
                    owner.duplicateLinkCallback.invoke(suggestion.id);
                    return Unit.INSTANCE;
                }
            default:
                {
                    owner.contactSuggestionRejectCallback.invoke(suggestion.id);
                    return Unit.INSTANCE;
                }
        }
    }
}
