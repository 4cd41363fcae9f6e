/*
 * Supplies two content slots chosen by index, each building one button whose click runs a
 * FlagResetAction over the same callback and state. When the low two bits of changedArg are 2 and
 * composer.B() returns true, only composer.P() runs. Otherwise the click action is taken from
 * composer.K() or newly built and handed to composer.e0, then passed with a label lambda to
 * M0_2.f. Index 0 uses ThemeLambdaHolderOne.buttonLabel with FlagResetAction index 0, and every
 * other index uses MenuEntries.buttonLabel with FlagResetAction index 1.
 */
package app.ui;

import D.M0_2;
import G.h0_2;
import G.l_2;
import G.p_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposeButtonSlots implements Function2 {
    public final int index;
    public final Function0 callback;
    public final h0_2 state;

    public ComposeButtonSlots(Function0 function0, h0_2 mutableState, int index) {
        this.index = index;
        this.callback = function0;
        this.state = mutableState;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.index) {
            case 0:
                p_2 composer = (p_2) composerArg;
                // Example: a changedArg of 2 or 6 has low bits 2, so the body runs only if B()
                // returns false, while 0, 1 or 3 always run it.
                if ((((Number) changedArg).intValue() & 3) == 2 && composer.B()) {
                    composer.P();
                } else {
                    final h0_2 mutableState = this.state;
                    final Function0 function0 = this.callback;
                    composer.U(275878527);
                    boolean changed = composer.f(function0);
                    Object remembered = composer.K();
                    // A new action is built when f(function0) returns true or K() yields the l_2.a
                    // sentinel; otherwise the object K() returned is reused, so the state captured
                    // when it was built stays in use until the callback changes.
                    if (!changed && remembered != l_2.a) {
                    } else {
                        remembered = new FlagResetAction(function0, mutableState, 0);
                        composer.e0(remembered);
                    }
                    Function0 onClick = (Function0) remembered;
                    composer.p(false);
                    M0_2.f(onClick, null, false, null, null, null, null, null, null, ThemeLambdaHolderOne.buttonLabel, composer, 805306368, 510);
                }
                return Unit.INSTANCE;
            default:
                p_2 composer2 = (p_2) composerArg;
                if ((((Number) changedArg).intValue() & 3) == 2 && composer2.B()) {
                    composer2.P();
                } else {
                    final h0_2 mutableState2 = this.state;
                    final Function0 function02 = this.callback;
                    composer2.U(1306767212);
                    boolean changed2 = composer2.f(function02);
                    Object remembered2 = composer2.K();
                    if (!changed2 && remembered2 != l_2.a) {
                    } else {
                        remembered2 = new FlagResetAction(function02, mutableState2, 1);
                        composer2.e0(remembered2);
                    }
                    Function0 onClick2 = (Function0) remembered2;
                    composer2.p(false);
                    M0_2.f(onClick2, null, false, null, null, null, null, null, null, MenuEntries.buttonLabel, composer2, 805306368, 510);
                }
                return Unit.INSTANCE;
        }
    }
}
