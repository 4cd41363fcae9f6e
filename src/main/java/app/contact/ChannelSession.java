/*
 * Closable session whose open takes a millisecond timeout, a JSON body and a path and returns
 * JSON.
 */
package app.contact;

import kotlinx.serialization.json.JsonObject;

public interface ChannelSession extends AutoCloseable {
    void flush();

    JsonObject open(int timeoutMs, JsonObject body, String path);
}
