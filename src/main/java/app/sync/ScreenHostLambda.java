/*
 * Holds a deferred call to one of three composables that need only a composer and flags, chosen by
 * caseId. Each call passes the stored flags, with bit 0 set, through
 * ComposeHelper.updateChangedFlags. Case 0 shows LoadingScreen, case 1 shows ShowSyncScreen and
 * any other value shows Task.Overview.
 */
package app.sync;

import app.sync2.JsonFields;
import app.tasks.Task;

import app.runtime.ComposeHelper;
import app.runtime.Composer;

import io.gitlab.sylanor.magnolienotes.StartScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ScreenHostLambda implements Function2 {
    public final int caseId;
    public final int flags;

    /**
     * The first argument is the flags and the second is the case, the reverse of the field order.
     */
    public ScreenHostLambda(int i, int i2) {
        this.caseId = i2;
        this.flags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.caseId) {
            case 0:
                Composer composer = (Composer) obj;
                ((Number) obj2).intValue();
                StartScreenKt.LoadingScreen(ComposeHelper.updateChangedFlags(this.flags | 1), G.p_2.of(composer));
                break;
            case 1:
                Composer composer2 = (Composer) obj;
                ((Number) obj2).intValue();
                JsonFields.ShowSyncScreen(ComposeHelper.updateChangedFlags(this.flags | 1), composer2);
                break;
            default:
                Composer composer3 = (Composer) obj;
                ((Number) obj2).intValue();
                Task.Overview(ComposeHelper.updateChangedFlags(this.flags | 1), composer3);
                break;
        }
        return Unit.INSTANCE;
    }
}
