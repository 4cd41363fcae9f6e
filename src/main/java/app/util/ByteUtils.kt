package app.util

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.longOrNull

/** Felder eines JSON-Objekts: ein Text (leer, wenn er fehlt) und eine Zahl (null, wenn sie fehlt). */
object ByteUtils {
    fun string(objekt: JsonObject, name: String): String =
        (objekt[name] as? JsonPrimitive)?.takeIf { it.isString }?.content.orEmpty()

    fun longOrNull(objekt: JsonObject, name: String): Long? =
        (objekt[name] as? JsonPrimitive)?.takeIf { !it.isString }?.longOrNull
}
