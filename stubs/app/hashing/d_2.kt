// Stands for kotlinx.serialization.json.JsonElementBuildersKt.put(builder, key, value) for Boolean (b0),
// Number (c0) and String (d0), on the builder behind androidx.lifecycle.V_2.
package app.hashing

import androidx.lifecycle.V_2
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.put

object d_2 {
    @JvmStatic fun b0(builder: V_2, key: String, value: Boolean?): JsonElement? = builder.builder.put(key, value)
    @JvmStatic fun c0(builder: V_2, key: String, value: Number?): JsonElement? = builder.builder.put(key, value)
    @JvmStatic fun d0(builder: V_2, key: String, value: String?): JsonElement? = builder.builder.put(key, value)
}
