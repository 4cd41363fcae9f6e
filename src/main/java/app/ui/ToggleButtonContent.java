/*
 * Renders a button that sets or clears the flag for one entry, as a two-argument function taking a
 * G.p_2 and an int. Variant 0 pairs FlagCallback variant 0, which reports true, with setFlagLabel.
 * Any other variant pairs FlagCallback variant 1, which reports false, with clearFlagLabel. The
 * callback returned by K is reused, and it is replaced only when it equals G.l_2.a or the check
 * over settings, key, entryId and dialogState is true.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ToggleButtonContent
implements Function2 {
    /**
     * Passed on as the FlagCallback variant (0 stays 0, anything else becomes 1), so both objects
     * take matching branches.
     */
    public final int variant;
    public final ExportSettings settings;
    public final String key;
    public final long entryId;
    public final G.h0_2 dialogState;

    public ToggleButtonContent(ExportSettings exportSettings, String string, long l, G.h0_2 dialogState, int n) {
        this.variant = n;
        this.settings = exportSettings;
        this.key = string;
        this.entryId = l;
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
                    composer.U(-467451770);
                    ExportSettings settings = this.settings;
                    // entryId is a long and goes through e, while the reference fields go through
                    // f. The results are combined with a non-short-circuit |, so every check runs.
                    boolean changed = composer.f(settings) | composer.f(this.key) | composer.e(this.entryId);
                    G.h0_2 dialogState = this.dialogState;
                    boolean invalid = changed | composer.f(dialogState);
                    Object remembered = composer.K();
                    if (invalid || remembered == G.l_2.a) {
                        remembered = new FlagCallback(settings, this.key, this.entryId, dialogState, 0);
                        composer.e0(remembered);
                    }
                    Function0 onClick = (Function0)remembered;
                    composer.p(false);
                    D.M0_2.f(onClick, null, false, null, null, null, null, null, null, ThemeLambdaHolderTwo.setFlagLabel, composer, 805306368, 510);
                }
                return Unit.INSTANCE;
            }
            default: {
                G.p_2 composer = (G.p_2)object;
                // Same two-bit test as variant 0: 2 and 6 pass it when B() is true, while 3 and 7
                // never do.
                if ((((Number)object2).intValue() & 3) == 2 && composer.B()) {
                    composer.P();
                } else {
                    composer.U(-467445369);
                    ExportSettings settings = this.settings;
                    boolean changed = composer.f(settings) | composer.f(this.key) | composer.e(this.entryId);
                    G.h0_2 dialogState = this.dialogState;
                    boolean invalid = changed | composer.f(dialogState);
                    Object remembered = composer.K();
                    if (invalid || remembered == G.l_2.a) {
                        remembered = new FlagCallback(settings, this.key, this.entryId, dialogState, 1);
                        composer.e0(remembered);
                    }
                    Function0 onClick = (Function0)remembered;
                    composer.p(false);
                    D.M0_2.f(onClick, null, false, null, null, null, null, null, null, ThemeLambdaHolderTwo.clearFlagLabel, composer, 805306368, 510);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
