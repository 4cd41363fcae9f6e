/*
 * Function2 that draws one line of text for a DiscoveredDesktop. The text is the string resource
 * fileSyncer_pairDialog_connectCompanion formatted with the desktop's name, passed to r1_2.b
 * together with the composer. Kind selects a switch branch, but both branches run the same steps.
 */
package app.sync2;

import G.p_2;
import D.r1_2;
import t0.d_2;
import io.gitlab.sylanor.magnolienotes.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class StringContent implements Function2 {
    public final int kind;
    public final DiscoveredDesktop owner;

    public StringContent(DiscoveredDesktop discoveredDesktop, int kind) {
        this.kind = kind;
        this.owner = discoveredDesktop;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerObject, Object changedFlags) {
        int i = this.kind;
        DiscoveredDesktop discoveredDesktop = this.owner;
        switch (i) {
            case 0:
                p_2 composer = (p_2) composerObject;
                // When the low two bits of the flags equal 2 and composer.B() returns true, the
                // code calls composer.P() and draws nothing this time. Example: flags 6 gives 6 &
                // 3 = 2 and can skip, while flags 7 gives 3 and always draws.
                if ((((Number) changedFlags).intValue() & 3) == 2 && composer.B()) {
                    composer.P();
                    return Unit.INSTANCE;
                }
                r1_2.b(d_2.f(R.string.fileSyncer_pairDialog_connectCompanion, new Object[]{discoveredDesktop.name}, composer), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                return Unit.INSTANCE;
            default:
                p_2 composer2 = (p_2) composerObject;
                if ((((Number) changedFlags).intValue() & 3) == 2 && composer2.B()) {
                    composer2.P();
                    return Unit.INSTANCE;
                }
                r1_2.b(d_2.f(R.string.fileSyncer_pairDialog_connectCompanion, new Object[]{discoveredDesktop.name}, composer2), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer2, 0, 0, 131070);
                return Unit.INSTANCE;
        }
    }
}
