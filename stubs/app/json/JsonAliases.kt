// Stands for kotlinx.serialization.json: JsonObject, JsonArray, JsonElement, Json.parseToJsonElement
// (JsonCodec) and the JsonPrimitive(...) factories and jsonObject (JsonValues); putString, putNumber and
// putBoolean are JsonObjectBuilder.put(key, value) on the builder alias androidx.lifecycle.V_2.
package app.json

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject

typealias JsonObject = kotlinx.serialization.json.JsonObject
typealias JsonArray = kotlinx.serialization.json.JsonArray
typealias JsonElement = kotlinx.serialization.json.JsonElement

object JsonCodec {
    fun parse(text: String): JsonElement = Json.parseToJsonElement(text)
}

object JsonValues {
    fun string(value: String?): JsonPrimitive = JsonPrimitive(value)
    fun number(value: Number?): JsonPrimitive = JsonPrimitive(value)
    fun bool(value: Boolean?): JsonPrimitive = JsonPrimitive(value)
    fun fromBoolean(value: Boolean?): JsonPrimitive = JsonPrimitive(value)
    fun asObject(element: JsonElement): JsonObject = element.jsonObject
}

fun putString(builder: androidx.lifecycle.V_2, key: String, value: String?) = builder.c(JsonPrimitive(value), key)
fun putNumber(builder: androidx.lifecycle.V_2, key: String, value: Number?) = builder.c(JsonPrimitive(value), key)
fun putBoolean(builder: androidx.lifecycle.V_2, key: String, value: Boolean?) = builder.c(JsonPrimitive(value), key)
