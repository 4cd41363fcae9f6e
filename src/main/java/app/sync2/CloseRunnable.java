/*
 * Runnable for SyncService whose kind picks the action. Kind 0 acts only while the service is
 * active with a pairing code showing: it closes the pipe held as the second element of
 * pendingPair, or stops the service when there is no such pipe. Any other kind stops the service
 * at once. A failure from close is caught and wrapped in a Result that is dropped, so nothing is
 * thrown out of run.
 */
package app.sync2;

import kotlin.Pair;
import results.Result;
import kotlin.ResultKt;
import kotlin.Unit;

public final class CloseRunnable implements Runnable {
    public final int kind;
    public final SyncService owner;

    public CloseRunnable(SyncService syncService, int kind) {
        this.kind = kind;
        this.owner = syncService;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ClosablePipe closablePipe;
        switch (this.kind) {
            case 0:
                SyncService syncService = this.owner;
                // Does nothing unless the service is active and a pairing code is shown.
                if (syncService.getActive() && !syncService.getUiState().getValue().getPairingCode().isEmpty()) {
                    Pair pair = syncService.pendingPair;
                    if (pair == null || (closablePipe = (ClosablePipe) pair.getSecond()) == null) {
                        syncService.stopService();
                        return;
                    }
                    try {
                        Result.Companion companion = Result.Companion;
                        closablePipe.close();
                        Result.constructor_impl(Unit.INSTANCE);
                        return;
                    } catch (Throwable th) {
                        Result.Companion companion2 = Result.Companion;
                        Result.constructor_impl(ResultKt.createFailure(th));
                        return;
                    }
                }
                return;
            default:
                this.owner.stopService();
                return;
        }
    }
}
