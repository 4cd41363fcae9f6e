/*
 * Reads a JSON string field. It returns the text only when the key maps to a JSON primitive that
 * is a quoted string, otherwise null.
 */
package app.notes.bundle;

import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;

public final class ExtraReader {
    public static String readString(JsonObject jsonObject, String key) {
        Object element = jsonObject.get(key);
        JsonPrimitive primitive = element instanceof JsonPrimitive ? (JsonPrimitive) element : null;
        if (primitive != null) {
            // A number, boolean or JSON null primitive is rejected here, so a field holding 5
            // gives null, not "5".
            if (!primitive.isString()) {
                primitive = null;
            }
            if (primitive != null) {
                return primitive.getContent();
            }
        }
        return null;
    }
}
