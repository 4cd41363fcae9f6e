/*
 * Alias of kotlinx.serialization.json's internal StringOps (printQuoted) under its compiled name e2.F_2:
 * a = StringBuilder.printQuoted, a string appended in quotes with JSON escapes (as JsonObject.toString writes its keys).
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package e2

import kotlinx.serialization.json.internal.printQuoted

object F_2 {
    @JvmStatic
    fun a(builder: StringBuilder, value: String) = builder.printQuoted(value)
}
