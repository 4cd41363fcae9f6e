/*
 * Timer task that closes the given ExpiringPipe when it fires. Both values of kind run the same
 * steps: close the pipe, then catch any Throwable into a Result that is discarded.
 */
package app.sync2;

import java.util.TimerTask;

import results.Result;
import kotlin.ResultKt;
import kotlin.Unit;

public final class CloseTask extends TimerTask {
    public final int kind;
    public final ExpiringPipe resource;

    public CloseTask(ExpiringPipe expiringPipe, int kind) {
        this.kind = kind;
        this.resource = expiringPipe;
    }

    @Override // java.util.TimerTask, java.lang.Runnable
    public final void run() {
        ExpiringPipe expiringPipe = this.resource;
        switch (this.kind) {
            case 0:
                try {
                    Result.Companion companion = Result.Companion;
                    expiringPipe.close();
                    Result.constructor_impl(Unit.INSTANCE);
                    return;
                } catch (Throwable th) {
                    Result.Companion companion2 = Result.Companion;
                    Result.constructor_impl(ResultKt.createFailure(th));
                    return;
                }
            default:
                try {
                    Result.Companion companion3 = Result.Companion;
                    expiringPipe.close();
                    Result.constructor_impl(Unit.INSTANCE);
                    return;
                } catch (Throwable th2) {
                    Result.Companion companion4 = Result.Companion;
                    Result.constructor_impl(ResultKt.createFailure(th2));
                    return;
                }
        }
    }
}
