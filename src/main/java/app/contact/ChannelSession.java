package app.contact;

import app.data.Payload;

/**
 * Extends AutoCloseable, so a session can sit in try-with-resources.
 */
public interface ChannelSession extends AutoCloseable {
    void flush();

    Payload open(int expectedCode, Payload body, String path);
}
