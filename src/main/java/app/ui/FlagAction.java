/*
 * No-argument action that passes the partner's id to a ContactActionHandlers callback chosen by
 * kind, then returns Unit. Kinds 0 to 2 call contactGroupImportCallback with a boolean second
 * argument; any other kind calls contactGroupRejectCallback with the id alone.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FlagAction implements Function0 {
    public final int kind;
    public final ContactActionHandlers owner;
    public final app.contact.KontaktGruppe partner;

    public FlagAction(ContactActionHandlers owner, app.contact.KontaktGruppe partner, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.partner = partner;
    }

    @Override
    public final Object invoke() {
        // Kinds 0 and 2 both pass FALSE, and only kind 1 passes TRUE. partner.getId() is read at
        // invoke time in each branch.
        switch (kind) {
            case 0:
                {
                    owner.contactGroupImportCallback.invoke(partner.getId(), Boolean.FALSE);
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    owner.contactGroupImportCallback.invoke(partner.getId(), Boolean.TRUE);
                    return Unit.INSTANCE;
                }
            case 2:
                {
                    owner.contactGroupImportCallback.invoke(partner.getId(), Boolean.FALSE);
                    return Unit.INSTANCE;
                }
            default:
                {
                    owner.contactGroupRejectCallback.invoke(partner.getId());
                    return Unit.INSTANCE;
                }
        }
    }
}
