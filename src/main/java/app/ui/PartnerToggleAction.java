/*
 * One-argument Boolean handler that passes the partner's kennung and the new value to the trust
 * callback for kind 0, or to the contact sync callback for any other kind, and returns Unit.
 */
package app.ui;

import io.gitlab.sylanor.magnolienotes.daten.Partner;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PartnerToggleAction implements Function1 {
    public final int kind;
    public final ContactActionHandlers owner;
    public final Partner partner;

    public PartnerToggleAction(ContactActionHandlers owner, Partner partner, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.partner = partner;
    }

    @Override
    public final Object invoke(Object value) {
        int kind = this.kind;
        Boolean enabled = (Boolean) value;
        // The discarded unboxing throws NullPointerException for a null value before any callback
        // runs. A non-Boolean value already fails at the cast above.
        enabled.booleanValue();
        switch (kind) {
            case 0:
                {
                    owner.trustCallback.invoke(partner.kennung, enabled);
                    return Unit.INSTANCE;
                }
            default:
                {
                    owner.contactSyncCallback.invoke(partner.kennung, enabled);
                    return Unit.INSTANCE;
                }
        }
    }
}
