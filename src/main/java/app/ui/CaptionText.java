/*
 * Emits a line of text from a string resource. mode picks one of two resource pairs and isEnabled
 * picks the entry within the pair. The string from t0.d_2.e goes to D.r1_2.b, with every other
 * argument left null, zero or false.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class CaptionText implements Function2 {
    public final int mode;
    public final boolean isEnabled;

    public CaptionText(final int mode, final boolean isEnabled) {
        this.mode = mode;
        this.isEnabled = isEnabled;
    }

    @Override
    public Object invoke(Object composerArg, Object bitMask) {
        switch (this.mode) {
            case 0 -> {
                final G.p_2 composer = (G.p_2) composerArg;
                final int changed = ((Number) bitMask).intValue();
                // For a mask of 6 with composer.B() true, only composer.P() runs and no text is
                // produced on that pass.
                if ((changed & 3) == 2 && composer.B()) {
                    composer.P();
                } else {
                    D.r1_2.b(t0.d_2.e(isEnabled ? 2131427954 : 2131427955, composer), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                }

                return Unit.INSTANCE;
            }
            default -> {
                final G.p_2 composer = (G.p_2) composerArg;
                final int changed = ((Number) bitMask).intValue();
                if ((changed & 3) == 2 && composer.B()) {
                    composer.P();
                } else {
                    D.r1_2.b(t0.d_2.e(isEnabled ? 2131427825 : 2131427831, composer), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                }

                return Unit.INSTANCE;
            }
        }
    }
}
