package app.notes.bundle;

import d2.C_2;
import d2.y_2;

/**
 * Returns the value only when the key holds a C_2 whose b() is true; otherwise returns null.
 */
public final class ExtraReader {
    public static String readString(y_2 jsonObject, String key) {
        Object element = jsonObject.get(key);
        C_2 primitive = element instanceof C_2 ? (C_2) element : null;
        if (primitive != null) {
            if (!primitive.b()) {
                primitive = null;
            }
            if (primitive != null) {
                return primitive.a();
            }
        }
        return null;
    }
}
