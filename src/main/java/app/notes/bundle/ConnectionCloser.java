/*
 * Wraps an HttpURLConnection as a Kotlin one-argument function, so code that takes a Function1
 * callback can close the connection; each call returns Unit.
 */
package app.notes.bundle;

import java.net.HttpURLConnection;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

// Disconnects the wrapped connection when invoked; the argument is ignored.
public final class ConnectionCloser implements Function1 {
    public final HttpURLConnection connection;

    public ConnectionCloser(HttpURLConnection httpURLConnection) {
        this.connection = httpURLConnection;
    }

    @Override
    public final Object invoke(Object cause) {
        this.connection.disconnect();
        return Unit.INSTANCE;
    }
}
