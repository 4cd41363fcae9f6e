/*
 * Provides three button contents that share one onClick. Mode 0 and any other value show a
 * ToggleChip labelled by one of two string resources. Mode 1 passes onClick with
 * MenuStyles.secondaryStyle to D.M0_2.f. Each branch first checks the mask: when its low two bits
 * are 2 and composer.B() is true, only composer.P() runs.
 */
package app.ui;

import app.hashing.AppHelpers;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class MessageContent implements Function2 {
    public final int mode;
    public final Function0 onClick;

    public MessageContent(final Function0 onClick, final int mode) {
        this.mode = mode;
        this.onClick = onClick;
    }

    @Override
    public Object invoke(Object composerArg, Object bitMask) {
        switch (this.mode) {
            case 0 -> {
                final G.p_2 composer = (G.p_2) composerArg;
                final int intValue = ((Number) bitMask).intValue();
                if ((intValue & 3) == 2 && composer.B()) {
                    composer.P();
                } else {
                    // ToggleChip gets a null style, false for enabled and singleLine, 0 as the
                    // first mask and 14 as the second.
                    AppHelpers.ToggleChip(t0.d_2.e(2131428021, composer), null, false, false, this.onClick, composer, 0, 14);
                }

                return Unit.INSTANCE;
            }
            case 1 -> {
                final G.p_2 composer = (G.p_2) composerArg;
                final int changed = ((Number) bitMask).intValue();
                if ((changed & 3) == 2 && composer.B()) {
                    composer.P();
                } else {
                    D.M0_2.f(onClick, null, false, null, null, null, null, null, null, MenuStyles.secondaryStyle, composer, 805306368, 510);
                }

                return Unit.INSTANCE;
            }
            default -> {
                final G.p_2 composer = (G.p_2) composerArg;
                final int changed = ((Number) bitMask).intValue();
                if ((changed & 3) == 2 && composer.B()) {
                    composer.P();
                } else {
                    AppHelpers.ToggleChip(t0.d_2.e(2131427328, composer), null, false, false, this.onClick, composer, 0, 14);
                }

                return Unit.INSTANCE;
            }
        }
    }
}
