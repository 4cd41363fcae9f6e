/*
 * Renders one of two contact action buttons as a two-argument function taking a G.p_2 and an int.
 * Variant 0 pairs ActionCallback variant 0 with deleteSyncLabel, and any other variant pairs
 * ActionCallback variant 1 with removeLabel. Each branch hands the callback and the label to
 * D.M0_2.f. It reuses the object returned by K unless that object equals G.l_2.a or the check over
 * handlers and key is true.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ActionButtonContent
implements Function2 {
    /**
     * Zero picks the delete-sync button; any other value picks the remove button.
     */
    public final int variant;
    public final ContactActionHandlers handlers;
    public final String key;
    public final G.h0_2 dialogState;

    public ActionButtonContent(ContactActionHandlers contactActionHandlers, String string, G.h0_2 dialogState, int n) {
        this.variant = n;
        this.handlers = contactActionHandlers;
        this.key = string;
        this.dialogState = dialogState;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        switch (this.variant) {
            case 0: {
                G.p_2 composer = (G.p_2)object;
                // nothing changed and skipping allowed
                if ((((Number)object2).intValue() & 3) == 2 && composer.B()) {
                    composer.P();
                } else {
                    composer.U(-696675917);
                    ContactActionHandlers handlers = this.handlers;
                    boolean bl = composer.h(handlers);
                    String key = this.key;
                    // The non-short-circuit | makes both checks run even when the first one is
                    // already true.
                    boolean invalid = bl | composer.f(key);
                    Object remembered = composer.K();
                    if (invalid || remembered == G.l_2.a) {
                        // Only a newly built callback is passed to e0; otherwise the object K
                        // returned is used as it is.
                        remembered = new ActionCallback(handlers, key, this.dialogState, 0);
                        composer.e0(remembered);
                    }
                    Function0 onClick = (Function0)remembered;
                    composer.p(false);
                    D.M0_2.f(onClick, null, false, null, null, null, null, null, null, ThemeLambdaHolderTwo.deleteSyncLabel, composer, 805306368, 510);
                }
                return Unit.INSTANCE;
            }
            default: {
                G.p_2 composer = (G.p_2)object;
                // Same test as variant 0: only the two low bits of the second argument count, so 6
                // passes when B() is also true, while 7 does not.
                if ((((Number)object2).intValue() & 3) == 2 && composer.B()) {
                    composer.P();
                } else {
                    composer.U(-696647723);
                    ContactActionHandlers handlers = this.handlers;
                    boolean bl = composer.h(handlers);
                    String key = this.key;
                    boolean invalid = bl | composer.f(key);
                    Object remembered = composer.K();
                    if (invalid || remembered == G.l_2.a) {
                        remembered = new ActionCallback(handlers, key, this.dialogState, 1);
                        composer.e0(remembered);
                    }
                    Function0 onClick = (Function0)remembered;
                    composer.p(false);
                    D.M0_2.f(onClick, null, false, null, null, null, null, null, null, ThemeLambdaHolderTwo.removeLabel, composer, 805306368, 510);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
