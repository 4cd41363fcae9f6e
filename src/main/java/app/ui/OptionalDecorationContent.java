/*
 * Builds a Function2 that, given a composer and an int flag word, calls D.M0_2.f with the stored
 * content first and the inverse of negated third. The button-content constant it passes is
 * ButtonContentComposable's for kind 0 and CacheEntry's for any other kind.
 */
package app.ui;

import app.sync.ButtonContentComposable;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class OptionalDecorationContent implements Function2 {
    public final int kind;
    public final boolean negated;
    public final Function0 content;

    public OptionalDecorationContent(int i, Function0 function0, boolean z) {
        this.kind = i;
        this.negated = z;
        this.content = function0;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        G.p_2 composer = (G.p_2) p1;
        switch (this.kind) {
            case 0:
                // The call is made unless the low two bits of p2 equal 2 and composer.B() returns
                // true; only then is composer.P() called instead. Example: for p2 6 the low bits
                // are 2, so B decides, while p2 5 always makes the call.
                if ((((Number) p2).intValue() & 3) != 2 || !composer.B()) {
                    D.M0_2.f(this.content, null, !this.negated, null, null, null, null, null, null, ButtonContentComposable.buttonContent, composer, 805306368, 506);
                } else {
                    composer.P();
                }
                return Unit.INSTANCE;
            default:
                if ((((Number) p2).intValue() & 3) != 2 || !composer.B()) {
                    D.M0_2.f(this.content, null, !this.negated, null, null, null, null, null, null, CacheEntry.buttonContent, composer, 805306368, 506);
                } else {
                    composer.P();
                }
                return Unit.INSTANCE;
        }
    }
}
