/*
 * Kinds 3, 4, 6, 9-12, 21, 22, 24 and the last (a JSON map entry) of LambdaDispatcher, moved out of it so that
 * its kind 14 (an attachment as an HTML figure, for ActionLambda's note view) and the other plain kinds compile:
 * they need what no file declares: kind 3 PersonalCustomState; kind 4 the JSON builder's compiled field
 * d2.h_2.a; kinds 6, 9-12 (drawn icons) app.lazy.LazyListMap and ColorPalette.ICON_COLOR/SECONDARY_ICON_COLOR;
 * kinds 21, 22, 24 and the last kotlinx-serialization internals (c2.e0_2, Y1.c_2, Z1.a_2, a2.a_2, e2.F_2).
 * This file stays out of the build.
 */
package app.sync2

import app.lazy.LazyListMap
import app.ui.ColorPalette
import app.ui.ConstantProvider
import io.gitlab.sylanor.magnolienotes.daten.PersonalCustomState
import kotlinx.serialization.KSerializer
import kotlin.reflect.KClass

// The branches of LambdaDispatcher.invoke other than those it keeps:
internal fun LambdaDispatcher.otherKinds(input: Any?): Any? = when (kind) {
        3 -> { val state = input as PersonalCustomState
            state.copy(aktiv = false) }
        4 -> { val builder = input as d2.h_2
            builder.a = true }
        6 -> { val scope = input as b0.d_2
            val strokeWidth = scope.L(1.8F)
            val stroke = b0.h_2(strokeWidth, 0, 0, 30)
            val color = ColorPalette.SECONDARY_ICON_COLOR
            b0.d_2.d0(scope, color, LazyListMap.pointAt(scope, 0.25F, LazyListMap.fractionOfWidth(scope, 0.22F)),
                LazyListMap.pointAt(scope, 0.25F, LazyListMap.fractionOfWidth(scope, 0.78F)), strokeWidth, 0, 496)
            b0.d_2.d0(scope, color, LazyListMap.pointAt(scope, 0.16F, LazyListMap.fractionOfWidth(scope, 0.4F)),
                LazyListMap.pointAt(scope, 0.16F, LazyListMap.fractionOfWidth(scope, 0.6F)), strokeWidth, 0, 496)
            b0.d_2.Q(scope, color, LazyListMap.pointAt(scope, 0.34F, LazyListMap.fractionOfWidth(scope, 0.29F)),
                a.b_2.k(LazyListMap.fractionOfWidth(scope, 0.42F), Y.f.b(scope.d()) * 0.49F), stroke, 104)
            b0.d_2.d0(scope, color, LazyListMap.pointAt(scope, 0.43F, LazyListMap.fractionOfWidth(scope, 0.43F)),
                LazyListMap.pointAt(scope, 0.72F, LazyListMap.fractionOfWidth(scope, 0.43F)), strokeWidth, 0, 496)
            b0.d_2.d0(scope, color, LazyListMap.pointAt(scope, 0.43F, LazyListMap.fractionOfWidth(scope, 0.57F)),
                LazyListMap.pointAt(scope, 0.72F, LazyListMap.fractionOfWidth(scope, 0.57F)), strokeWidth, 0, 496)
            Unit }
        9 -> { val scope = input as b0.d_2
            val color = ColorPalette.ICON_COLOR
            val strokeWidth = Y.f.d(scope.d()) / 15
            b0.d_2.Q(scope, color, LazyListMap.pointAt(scope, 0.08F, LazyListMap.fractionOfWidth(scope, 0.25F)),
                a.b_2.k(LazyListMap.fractionOfWidth(scope, 0.5F), Y.f.b(scope.d()) * 0.32F), b0.h_2(strokeWidth, 0, 0, 30), 104)
            b0.d_2.Q(scope, color, LazyListMap.pointAt(scope, 0.35F, LazyListMap.fractionOfWidth(scope, 0.1F)),
                a.b_2.k(LazyListMap.fractionOfWidth(scope, 0.8F), Y.f.b(scope.d()) * 0.4F), b0.h_2(strokeWidth, 0, 0, 30), 104)
            b0.d_2.Q(scope, color, LazyListMap.pointAt(scope, 0.58F, LazyListMap.fractionOfWidth(scope, 0.25F)),
                a.b_2.k(LazyListMap.fractionOfWidth(scope, 0.5F), Y.f.b(scope.d()) * 0.34F), b0.h_2(strokeWidth, 0, 0, 30), 104)
            Unit }
        10 -> { val scope = input as b0.d_2
            val strokeWidth = Y.f.d(scope.d()) / 12
            val top = Y.f.b(scope.d()) * 0.16F
            val bottom = Y.f.b(scope.d()) * 0.84F
            val leftX = LazyListMap.fractionOfWidth(scope, 0.3F)
            val rightX = LazyListMap.fractionOfWidth(scope, 0.7F)
            // With width 100, each head is 17 wide and tall, so the left arrow's barbs start at x
            // 13 and 47, 17 below top, and meet at (30, top).
            val headSize = LazyListMap.fractionOfWidth(scope, 0.17F)
            val color = ColorPalette.ICON_COLOR
            // Left arrow points up and right arrow points down, each shaft spanning 16% to 84% of
            // the height.
            b0.d_2.d0(scope, color, C1.f.J(leftX, bottom), C1.f.J(leftX, top), strokeWidth, 1, 480)
            val upperHeadY = top + headSize
            b0.d_2.d0(scope, color, C1.f.J(leftX - headSize, upperHeadY), C1.f.J(leftX, top), strokeWidth, 1, 480)
            b0.d_2.d0(scope, color, C1.f.J(leftX + headSize, upperHeadY), C1.f.J(leftX, top), strokeWidth, 1, 480)
            b0.d_2.d0(scope, color, C1.f.J(rightX, top), C1.f.J(rightX, bottom), strokeWidth, 1, 480)
            val lowerHeadY = bottom - headSize
            b0.d_2.d0(scope, color, C1.f.J(rightX - headSize, lowerHeadY), C1.f.J(rightX, bottom), strokeWidth, 1, 480)
            b0.d_2.d0(scope, color, C1.f.J(rightX + headSize, lowerHeadY), C1.f.J(rightX, bottom), strokeWidth, 1, 480)
            Unit }
        11 -> { val scope = input as b0.d_2
            val color = ColorPalette.ICON_COLOR
            val strokeWidth = Y.f.d(scope.d()) / 14
            val topLeft = LazyListMap.pointAt(scope, 0.17F, LazyListMap.fractionOfWidth(scope, 0.17F))
            val size = scope.d()
            // an unspecified size cannot be scaled
            if (size == 9205357640488583168L) {
                u1.t_2.T()
            }
            // width and height are packed as float bits in the upper and lower half
            val width = Float.fromBits((size shr 32).toInt()) * 0.66F
            val height = Float.fromBits((size and 0xffffffffL).toInt()) * 0.66F
            scope.B(color, 35.0F, 270.0F, topLeft,
                (width.toRawBits().toLong() shl 32) or (height.toRawBits().toLong() and 0xffffffffL), 1.0F,
                b0.h_2(strokeWidth, 1, 0, 26), null, 3)
            b0.d_2.d0(scope, color, LazyListMap.pointAt(scope, 0.2F, LazyListMap.fractionOfWidth(scope, 0.78F)),
                LazyListMap.pointAt(scope, 0.42F, LazyListMap.fractionOfWidth(scope, 0.78F)), strokeWidth, 0, 496)
            b0.d_2.d0(scope, color, LazyListMap.pointAt(scope, 0.42F, LazyListMap.fractionOfWidth(scope, 0.78F)),
                LazyListMap.pointAt(scope, 0.4F, LazyListMap.fractionOfWidth(scope, 0.57F)), strokeWidth, 0, 496)
            Unit }
        12 -> { val scope = input as b0.d_2
            val color = ColorPalette.ICON_COLOR
            val strokeWidth = Y.f.d(scope.d()) / 15
            b0.d_2.Q(scope, color, LazyListMap.pointAt(scope, 0.15F, LazyListMap.fractionOfWidth(scope, 0.17F)),
                a.b_2.k(LazyListMap.fractionOfWidth(scope, 0.66F), Y.f.b(scope.d()) * 0.52F), b0.h_2(strokeWidth, 0, 0, 30), 104)
            b0.d_2.d0(scope, color, LazyListMap.pointAt(scope, 0.8F, LazyListMap.fractionOfWidth(scope, 0.08F)),
                LazyListMap.pointAt(scope, 0.8F, LazyListMap.fractionOfWidth(scope, 0.92F)), strokeWidth, 0, 496)
            Unit }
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
        else -> { val entry = input as Map.Entry<*, *>
            val key = entry.key as String
            val value = entry.value as d2.m_2
            val builder = StringBuilder()
            e2.F_2.a(builder, key)
            builder.append(':').append(value).toString() }
}
