// Stands for kotlinx.serialization.json.JsonObjectBuilder (kind 1, the only one called):
// c(element, key) = put(key, element), b() = build().
package androidx.lifecycle;

import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonObjectBuilder;

public final class V_2 {
    public final JsonObjectBuilder builder = new JsonObjectBuilder();

    public V_2(int kind) {
    }

    public JsonElement c(JsonElement element, String key) {
        return builder.put(key, element);
    }

    public JsonObject b() {
        return builder.build();
    }
}
