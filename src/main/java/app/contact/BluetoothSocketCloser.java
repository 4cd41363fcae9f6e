/*
 * Wraps closing a Bluetooth socket in a Runnable so it can be handed to a thread or executor; mode
 * picks between two branches that behave identically.
 */
package app.contact;

import android.bluetooth.BluetoothSocket;

import results.Result;
import kotlin.ResultKt;
import kotlin.Unit;

public final class BluetoothSocketCloser implements Runnable {
    public final int mode;
    public final BluetoothSocket socket;

    public BluetoothSocketCloser(Object owner, BluetoothSocket socket, int mode) {
        this.mode = mode;
        this.socket = socket;
    }

    @Override
    public final void run() {
        // Each branch catches any Throwable from close and turns it into a failure Result that run
        // does not return, so a failed close never propagates and the caller learns nothing of it.
        BluetoothSocket socket = this.socket;
        switch (mode) {
        case 0:
            try {
                kotlin.Result.Companion companion = kotlin.Result.Companion;
                socket.close();
                Result.constructor_impl(Unit.INSTANCE);
            } catch (Throwable th) {
                kotlin.Result.Companion companion2 = kotlin.Result.Companion;
                Result.constructor_impl(ResultKt.createFailure(th));
            }
            break;
        default:
            try {
                kotlin.Result.Companion companion = kotlin.Result.Companion;
                socket.close();
                Result.constructor_impl(Unit.INSTANCE);
            } catch (Throwable th) {
                kotlin.Result.Companion companion2 = kotlin.Result.Companion;
                Result.constructor_impl(ResultKt.createFailure(th));
            }
        }
    }
}
