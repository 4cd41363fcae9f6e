/*
 * Runnable that closes a plain java.net.Socket; mode picks between two branches that do the same
 * thing.
 */
package app.contact;

import java.net.Socket;

import results.Result;
import kotlin.ResultKt;
import kotlin.Unit;

public final class SocketCloser implements Runnable {
    public final int mode;
    public final Socket socket;

    public SocketCloser(Object owner, Socket socket, int mode) {
        this.mode = mode;
        this.socket = socket;
    }

    @Override
    public final void run() {
        // Each branch catches every Throwable from close into a failure Result that run does not
        // return, so a failed close is silent; closing the socket also makes any thread blocked in
        // I/O on it throw a SocketException.
        Socket socket = this.socket;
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
