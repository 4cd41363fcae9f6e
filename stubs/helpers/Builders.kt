/*
 * Readable alias of an R8-merged library holder: stringNode = kotlinx.serialization.json's
 * JsonPrimitive(String) (the three names are the parameter names its null check reports);
 * wrapNumber = the compiler's string-concatenation outline (prefix + number + suffix).
 */
package helpers

import kotlinx.serialization.json.JsonPrimitive

object Builders {
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun stringNode(value: String, key: String, keyName: String, elementName: String): JsonPrimitive = JsonPrimitive(value)

    @JvmStatic
    fun wrapNumber(number: Int, prefix: String, suffix: String): String = prefix + number + suffix
}
