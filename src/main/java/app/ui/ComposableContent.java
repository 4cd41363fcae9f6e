/*
 * Two-argument content callback whose first argument is cast to G.p_2 and whose second is cast to
 * Number. Kind 0 calls ErrorFormatter.ErrorBanner with the owner's clearMessagesCallback; any
 * other kind calls D.M0_2.f with contactImportCancelCallback and ThemeLambdaHolderTwo.lambdaF.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposableContent implements Function2 {
    public final int kind;
    public final ContactActionHandlers owner;

    public ComposableContent(ContactActionHandlers owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        switch (kind) {
            case 0:
                {
                    // Only the low two bits of second are tested. Values 2 or 6 give 2 and lead to
                    // composer.P() if composer.B() is true. Values 0 or 3 take the else branch,
                    // and B() is not called for them.
                    G.p_2 composer = (G.p_2) first;
                    // Skip when nothing changed and the composer allows skipping.
                    if ((((Number) second).intValue() & 3) == 2 && composer.B()) {
                        composer.P();
                    } else {
                        components.ErrorFormatter.ErrorBanner(this.owner.clearMessagesCallback, composer, 0);
                    }
                    return Unit.INSTANCE;
                }
            default:
                {
                    // Same low-bit test as kind 0, with the same short-circuit on composer.B().
                    G.p_2 composer = (G.p_2) first;
                    if ((((Number) second).intValue() & 3) == 2 && composer.B()) {
                        composer.P();
                    } else {
                        ContactActionHandlers owner = this.owner;
                        O.o_2 button = ThemeLambdaHolderTwo.lambdaF;
                        D.M0_2.f(owner.contactImportCancelCallback, null, false, null, null, null, null, null, null, button, composer, 805306368, 510);
                    }
                    return Unit.INSTANCE;
                }
        }
    }
}
