/*
 * Binds a Partner and a ContactActionHandlers set into a no-argument action. When invoked, it
 * picks one handler by index and passes it the partner's kennung.
 */
package app.ui;

import io.gitlab.sylanor.magnolienotes.daten.Partner;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PartnerActionCallback implements Function0 {
    public final int index;
    public final ContactActionHandlers callbacks;
    public final Partner partner;

    /**
     * The index selects the handler: 0 is contactsSyncCallback, 1 contactImportCallback, 2
     * bluetoothTargetCallback, 3 confirmCallback, and anything else syncAllCallback.
     */
    public PartnerActionCallback(final ContactActionHandlers callbacks, final Partner partner, final int index) {
        this.index = index;
        this.callbacks = callbacks;
        this.partner = partner;
    }

    @Override
    public final Object invoke() {
        ContactActionHandlers registry;
        Partner target;
        switch (index) {

            case 0:
                registry = callbacks;
                target = partner;
                registry.contactsSyncCallback.invoke(target.kennung);
                return Unit.INSTANCE;

            case 1:
                registry = callbacks;
                target = partner;
                registry.contactImportCallback.invoke(target.kennung);
                return Unit.INSTANCE;

            case 2:
                registry = callbacks;
                target = partner;
                // This is the only two-argument handler; it receives the kennung plus an empty
                // string as its second argument.
                registry.bluetoothTargetCallback.invoke(target.kennung, "");
                return Unit.INSTANCE;

            case 3:
                registry = callbacks;
                target = partner;
                registry.confirmCallback.invoke(target.kennung);
                return Unit.INSTANCE;

            // Covers index 4 and any out-of-range value, such as 7 or -1.
            default:
                registry = callbacks;
                target = partner;
                registry.syncAllCallback.invoke(target.kennung);
                return Unit.INSTANCE;
        }
    }
}
