/*
 * An IOException that carries another Throwable as its cause.
 */
package app.contact;

import java.io.IOException;

public final class IoWrapperException extends IOException {
    public IoWrapperException(Throwable cause) {
        super(cause);
    }
}
