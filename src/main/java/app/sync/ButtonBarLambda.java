/*
 * Draws one of two text buttons, picked by caseId, whose click handler is a ResetAction over
 * stateA and stateB. On a pass that can't be skipped, each branch opens a replace group, reuses
 * the remembered ResetAction or stores a new one, and closes the group. It then hands the action
 * and a fixed label lambda to ActionButton.textButton. Case 0 builds ResetAction variant 1 and the
 * default branch builds variant 5.
 */
package app.sync;

import app.runtime.Composer;
import app.runtime.ComposerEmpty;
import app.runtime.MutableState;

import app.widgets.ActionButton;

import app.ui.ComposableLambdas;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ButtonBarLambda implements Function2 {
    /**
     * Chooses the branch in invoke: 0 selects the first button and every other value selects the
     * second.
     */
    public final int caseId;
    public final MutableState stateA;
    public final MutableState stateB;

    public ButtonBarLambda(MutableState mutableState, MutableState mutableState2, int i) {
        this.caseId = i;
        this.stateA = mutableState;
        this.stateB = mutableState2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.caseId) {
            case 0:
                Composer composer = (Composer) obj;
                // The body is skipped only when the low two bits of the mask equal 2 and the
                // composer is skipping. For example, a mask of 6 gives 6 & 3 = 2, so it skips
                // while skipping is on, but a mask of 4 gives 0 and always composes.
                if ((((Number) obj2).intValue() & 3) != 2 || !composer.getSkipping()) {
                    composer.startReplaceGroup(-811547845);
                    boolean changed = composer.changed(this.stateA);
                    Object remembered = composer.rememberedValue();
                    if (changed || remembered == ComposerEmpty.EMPTY) {
                        remembered = new ResetAction(this.stateA, this.stateB, 1);
                        composer.updateRememberedValue(remembered);
                    }
                    composer.end(false);
                    ActionButton.textButton((Function0) remembered, null, false, null, null, null, null, null, null, ComposableSingletons.lambda9, composer, 805306368, 510);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer2.getSkipping()) {
                    composer2.startReplaceGroup(517857043);
                    Object remembered2 = composer2.rememberedValue();
                    // Only the EMPTY sentinel triggers creation, with no change check, so this
                    // variant-5 action is made once for the slot and kept.
                    if (remembered2 == ComposerEmpty.EMPTY) {
                        remembered2 = new ResetAction(this.stateA, this.stateB, 5);
                        composer2.updateRememberedValue(remembered2);
                    }
                    composer2.end(false);
                    ActionButton.textButton((Function0) remembered2, null, false, null, null, null, null, null, null, ComposableLambdas.ITEM_AB, composer2, 805306374, 510);
                } else {
                    composer2.skipToGroupEnd();
                }
                return Unit.INSTANCE;
        }
    }
}
