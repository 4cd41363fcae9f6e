/*
 * Readable aliases of kotlinx.serialization.json: Node = JsonElement, ObjectNode = JsonObject;
 * Nodes.primitive = jsonPrimitive, textOrNull = contentOrNull, longOrNull = longOrNull.
 */
package json

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull

typealias Node = JsonElement

typealias ObjectNode = kotlinx.serialization.json.JsonObject

object Nodes {
    fun primitive(node: JsonElement): JsonPrimitive = node.jsonPrimitive

    fun textOrNull(primitive: JsonPrimitive): String? = primitive.contentOrNull

    fun longOrNull(primitive: JsonPrimitive): Long? = primitive.longOrNull
}
