/*
 * Kinds 3, 4, 21, 22 and 24 of LambdaDispatcher, moved out of it so that its other kinds compile: they need
 * what no file in the build declares: kind 3 PersonalCustomState (phone sync); kind 4 the JSON builder's compiled
 * field d2.h_2.a (names no known JsonBuilder property); kinds 21 and 22 kotlinx-serialization's serializer cache lookups (t1.J_2.b0, c2.e0_2.c, Y1.c_2,
 * Z1.a_2.a); kind 24 the JsonElement serializer's descriptor (a2.a_2, d2.p_2 and ConstantProvider kinds 5-9,
 * kotlinx internals). No file builds these kinds. This file stays out of the build.
 */
package app.sync2

import app.ui.ConstantProvider
import io.gitlab.sylanor.magnolienotes.daten.PersonalCustomState
import kotlinx.serialization.KSerializer
import kotlin.reflect.KClass

// The branches of LambdaDispatcher.invoke of kinds 3, 4, 21, 22 and 24:
internal fun LambdaDispatcher.otherKinds(input: Any?) {
    when (kind) {
        3 -> { val state = input as PersonalCustomState
            state.copy(aktiv = false) }
        4 -> { val builder = input as d2.h_2
            builder.a = true }
        21 -> { val kClass = input as KClass<*>
            // The fallback is tried only when the first lookup gives null and c2.e0_2.c accepts
            // the class; otherwise the result is null.
            val serializer: KSerializer<*>? = t1.J_2.b0(kClass) ?: if (c2.e0_2.c(kClass)) Y1.c_2(kClass) else null
            serializer }
        22 -> { val kClass = input as KClass<*>
            val serializer: KSerializer<*>? = t1.J_2.b0(kClass) ?: if (c2.e0_2.c(kClass)) Y1.c_2(kClass) else null
            // Same lookup as kind 21, but a found serializer is passed through Z1.a_2.a; null
            // stays null.
            if (serializer != null) Z1.a_2.a(serializer) else null }
        24 -> { val builder = input as a2.a_2
            a2.a_2.a(builder, "JsonPrimitive", d2.p_2(ConstantProvider(5)))
            a2.a_2.a(builder, "JsonNull", d2.p_2(ConstantProvider(6)))
            a2.a_2.a(builder, "JsonLiteral", d2.p_2(ConstantProvider(7)))
            a2.a_2.a(builder, "JsonObject", d2.p_2(ConstantProvider(8)))
            a2.a_2.a(builder, "JsonArray", d2.p_2(ConstantProvider(9)))
            Unit }
    }
}
