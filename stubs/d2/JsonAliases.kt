// Stands for kotlinx.serialization.json (1.9.0): JsonObject, JsonArray, JsonPrimitive, JsonElement,
// JsonNull, Json, JsonBuilder under their compiled names, and the JsonElementKt helpers (n_2).
package d2

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonBuilder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull

typealias m_2 = JsonElement
typealias y_2 = JsonObject
typealias e_2 = JsonArray
typealias C_2 = JsonPrimitive
typealias v_2 = JsonNull
typealias r_2 = Json
typealias h_2 = JsonBuilder

/** JsonPrimitive.getContent() under its compiled name. */
fun JsonPrimitive.a(): String = content

/** JsonElementKt: JsonPrimitive(...) factories, jsonObject/jsonPrimitive and the OrNull readers. */
object n_2 {
    @JvmStatic fun a(value: Boolean?): JsonPrimitive = JsonPrimitive(value)
    @JvmStatic fun b(value: Number?): JsonPrimitive = JsonPrimitive(value)
    @JvmStatic fun c(value: String?): JsonPrimitive = JsonPrimitive(value)
    @JvmStatic fun k(element: JsonElement): JsonObject = element.jsonObject
    @JvmStatic fun l(element: JsonElement): JsonPrimitive = element.jsonPrimitive
    @JvmStatic fun f(primitive: JsonPrimitive): Boolean? = primitive.booleanOrNull
    @JvmStatic fun n(primitive: JsonPrimitive): Long? = primitive.longOrNull
}

/** JsonBuilder's fields under their compiled names (declaration order): a encodeDefaults, d isLenient, n allowComments. */
var JsonBuilder.a: Boolean
    get() = encodeDefaults
    set(value) { encodeDefaults = value }
var JsonBuilder.d: Boolean
    get() = isLenient
    set(value) { isLenient = value }
@OptIn(kotlinx.serialization.ExperimentalSerializationApi::class)
var JsonBuilder.n: Boolean
    get() = allowComments
    set(value) { allowComments = value }
