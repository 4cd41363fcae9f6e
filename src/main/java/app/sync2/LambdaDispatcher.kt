/*
 * Turns one integer, fixed at construction, into one of many small single-argument functions. Each
 * call to invoke casts its input to the type that kind expects and then does one of three things:
 * it returns a value derived from that input, it issues drawing calls on a b0.d_2 scope and
 * returns Unit, or it fills a descriptor builder. No state is kept between calls apart from kind,
 * so one instance always takes the same branch. An input of the wrong type makes the cast in that
 * branch fail.
 */
package app.sync2

import app.contact.ContactOrigin
import app.contact.SearchableText
import app.deletion.HierarchicalTask
import app.lazy.LazyListMap
import app.ui.ColorPalette
import app.ui.ConstantProvider
import d2.a
import io.gitlab.sylanor.magnolienotes.daten.Anhang
import io.gitlab.sylanor.magnolienotes.daten.KontaktEingang
import io.gitlab.sylanor.magnolienotes.daten.Notiz
import io.gitlab.sylanor.magnolienotes.daten.PersonalCustomState
import io.gitlab.sylanor.magnolienotes.daten.Zeiteintrag
import kotlinx.serialization.KSerializer
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.serializerOrNull
import kotlin.reflect.KClass

/**
 * A function object whose whole behaviour is chosen by kind; any value not listed below, including
 * negative ones, falls to the map-entry branch at the end.
 */
class LambdaDispatcher(val kind: Int) : (Any?) -> Any? {
    override fun invoke(input: Any?): Any? = when (kind) {
        // Kinds 0 to 2 run an empty block and so return Unit, ignoring the input.
        0 -> {}
        1 -> {}
        2 -> {}
        // Returns whatever copy gives back with aktiv set to false, not the input itself.
        3 -> { val state = input as PersonalCustomState
            state.copy(aktiv = false) }
        // Sets a on the given builder; the branch yields Unit rather than the builder.
        4 -> { val builder = input as d2.h_2
            builder.a = true }
        5 -> { val task = input as HierarchicalTask
            task.task.id }
        6 -> { val scope = input as b0.d_2
            // The same width is passed both to the line calls and to the stroke built on the next
            // line, so every part of this drawing uses one thickness.
            val strokeWidth = scope.L(1.8F)
            val stroke = b0.h_2(strokeWidth, 0, 0, 30)
            val color = ColorPalette.SECONDARY_ICON_COLOR
            // The two points share the first fraction 0.25 and differ only in their width
            // fraction, so the segment spans from 22% to 78% of the width.
            b0.d_2.d0(scope, color, LazyListMap.pointAt(scope, 0.25F, LazyListMap.fractionOfWidth(scope, 0.22F)),
                LazyListMap.pointAt(scope, 0.25F, LazyListMap.fractionOfWidth(scope, 0.78F)), strokeWidth, 0, 496)
            b0.d_2.d0(scope, color, LazyListMap.pointAt(scope, 0.16F, LazyListMap.fractionOfWidth(scope, 0.4F)),
                LazyListMap.pointAt(scope, 0.16F, LazyListMap.fractionOfWidth(scope, 0.6F)), strokeWidth, 0, 496)
            // The second argument is built from 42% of the width and 0.49 times the value Y.f.b
            // gives for scope.d().
            b0.d_2.Q(scope, color, LazyListMap.pointAt(scope, 0.34F, LazyListMap.fractionOfWidth(scope, 0.29F)),
                a.b_2.k(LazyListMap.fractionOfWidth(scope, 0.42F), Y.f.b(scope.d()) * 0.49F), stroke, 104)
            // These two segments share the same width fraction at each end (0.43, then 0.57) and
            // run from fraction 0.43 to 0.72, giving two parallel strokes.
            b0.d_2.d0(scope, color, LazyListMap.pointAt(scope, 0.43F, LazyListMap.fractionOfWidth(scope, 0.43F)),
                LazyListMap.pointAt(scope, 0.72F, LazyListMap.fractionOfWidth(scope, 0.43F)), strokeWidth, 0, 496)
            b0.d_2.d0(scope, color, LazyListMap.pointAt(scope, 0.43F, LazyListMap.fractionOfWidth(scope, 0.57F)),
                LazyListMap.pointAt(scope, 0.72F, LazyListMap.fractionOfWidth(scope, 0.57F)), strokeWidth, 0, 496)
            Unit }
        7 -> { val entry = input as SearchableText
            val parts = listOf(entry.label, entry.name, entry.detail)
            // Blank parts are dropped before joining, e.g. label "Home", name "", detail "x",
            // source "S" gives "Home · x (S)"; if all three are blank the result is " (S)".
            val nonBlank = parts.filter { !it.isBlank() }
            nonBlank.joinToString(" · ") + " (" + entry.source + ")" }
        8 -> { val eingang = input as KontaktEingang
            eingang.freigabeId }
        9 -> { val scope = input as b0.d_2
            val color = ColorPalette.ICON_COLOR
            // The stroke width is one fifteenth of the value Y.f.d gives for scope.d(), so it
            // scales with the drawing area.
            val strokeWidth = Y.f.d(scope.d()) / 15
            // Each shape is centred on half the width: the starts at 0.25 and 0.1 of the width
            // plus the sizes 0.5 and 0.8 both end at 0.75 and 0.9.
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
            val headSize = LazyListMap.fractionOfWidth(scope, 0.17F)
            val color = ColorPalette.ICON_COLOR
            // The left line runs from bottom to top and the right one from top to bottom; each
            // gets two diagonal strokes that meet at its far end.
            b0.d_2.d0(scope, color, C1.f.J(leftX, bottom), C1.f.J(leftX, top), strokeWidth, 1, 480)
            // The diagonals start one headSize inside the line, e.g. top 16 and headSize 17 give a
            // start y of 33.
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
            // The scaled width and height are packed back into the same layout, e.g. a 100 by 50
            // size becomes 66 by 33.
            scope.B(color, 35.0F, 270.0F, topLeft,
                (width.toRawBits().toLong() shl 32) or (height.toRawBits().toLong() and 0xffffffffL), 1.0F,
                b0.h_2(strokeWidth, 1, 0, 26), null, 3)
            b0.d_2.d0(scope, color, LazyListMap.pointAt(scope, 0.2F, LazyListMap.fractionOfWidth(scope, 0.78F)),
                LazyListMap.pointAt(scope, 0.42F, LazyListMap.fractionOfWidth(scope, 0.78F)), strokeWidth, 0, 496)
            // This segment starts at the point where the previous one ended (0.42, 0.78), so the
            // two strokes form one joined bend.
            b0.d_2.d0(scope, color, LazyListMap.pointAt(scope, 0.42F, LazyListMap.fractionOfWidth(scope, 0.78F)),
                LazyListMap.pointAt(scope, 0.4F, LazyListMap.fractionOfWidth(scope, 0.57F)), strokeWidth, 0, 496)
            Unit }
        12 -> { val scope = input as b0.d_2
            val color = ColorPalette.ICON_COLOR
            val strokeWidth = Y.f.d(scope.d()) / 15
            b0.d_2.Q(scope, color, LazyListMap.pointAt(scope, 0.15F, LazyListMap.fractionOfWidth(scope, 0.17F)),
                a.b_2.k(LazyListMap.fractionOfWidth(scope, 0.66F), Y.f.b(scope.d()) * 0.52F), b0.h_2(strokeWidth, 0, 0, 30), 104)
            // A single segment from 8% to 92% of the width at fraction 0.8, drawn after the shape
            // above it.
            b0.d_2.d0(scope, color, LazyListMap.pointAt(scope, 0.8F, LazyListMap.fractionOfWidth(scope, 0.08F)),
                LazyListMap.pointAt(scope, 0.8F, LazyListMap.fractionOfWidth(scope, 0.92F)), strokeWidth, 0, 496)
            Unit }
        13 -> {}
        14 -> { val anhang = input as Anhang
            // An img tag is built only when art is exactly "image" and the whole of daten matches
            // the pattern; any other case yields an empty image part.
            val image = if (anhang.art == "image") {
                val regex = Regex("data:image/(?:png|jpeg|webp|gif);base64,[A-Za-z0-9+/=\\r\\n]+")
                val daten = anhang.daten
                // matches needs the entire string to fit, so extra text before or after the data
                // part leaves the image out.
                if (regex.matches(daten)) {
                    "<img alt='' src='" + daten + "'>"
                } else {
                    ""
                }
            } else {
                ""
            }
            // The ampersand is replaced first; doing it later would turn the entities made by the
            // other replacements into "&amp;lt;" and the like.
            val caption = anhang.name
                .replace("&", "&amp;")
                .replace("<", "&lt;")
                .replace(">", "&gt;")
                .replace("\"", "&quot;")
            "<figure>" + image + "<figcaption>" + caption + "</figcaption></figure>" }
        // Scales the given float, e.g. 2.0 becomes 0.9.
        15 -> { val factor = input as Float
            factor * 0.45F }
        16 -> { val origin = input as ContactOrigin
            val accountName = origin.accountName
            // A name that is empty or only whitespace counts as blank, so the account type is
            // returned instead.
            if (accountName.isBlank()) {
                origin.accountType
            } else {
                accountName
            } }
        17 -> { val notiz = input as Notiz
            notiz.id }
        18 -> { val anhang = input as Anhang
            anhang.id }
        19 -> { val zeiteintrag = input as Zeiteintrag
            zeiteintrag.id }
        20 -> { val zeiteintrag = input as Zeiteintrag
            "conflict:" + zeiteintrag.id }
        21 -> { val kClass = input as KClass<*>
            // The fallback is tried only when the first lookup gives null and the class is an
            // interface; otherwise the result is null.
            val serializer: KSerializer<*>? = serializerOrNull(kClass.java) ?: if (kClass.java.isInterface) PolymorphicSerializer(kClass) else null
            serializer }
        22 -> { val kClass = input as KClass<*>
            val serializer: KSerializer<*>? = serializerOrNull(kClass.java) ?: if (kClass.java.isInterface) PolymorphicSerializer(kClass) else null
            // Same lookup as kind 21, but a found serializer is made nullable; null
            // stays null.
            if (serializer != null) (serializer as KSerializer<Any>).nullable else null }
        23 -> Unit
        24 -> { val builder = input as ClassSerialDescriptorBuilder
            // Elements are registered in call order, so JsonPrimitive through JsonArray take
            // indices 0 to 4 in the built descriptor.
            builder.element("JsonPrimitive", ConstantProvider(5)() as SerialDescriptor)
            builder.element("JsonNull", ConstantProvider(6)() as SerialDescriptor)
            builder.element("JsonLiteral", ConstantProvider(7)() as SerialDescriptor)
            builder.element("JsonObject", ConstantProvider(8)() as SerialDescriptor)
            builder.element("JsonArray", ConstantProvider(9)() as SerialDescriptor)
            Unit }
        else -> { val entry = input as Map.Entry<*, *>
            val key = entry.key as String
            val value = entry.value as d2.m_2
            val builder = StringBuilder()
            // The key is written through e2.F_2.a first, then a colon and the value's string form
            // are appended after it.
            e2.F_2.a(builder, key)
            builder.append(':').append(value).toString() }
    }
}

/** The dispatcher under the name the import review builds its source label (kind 8) with. */
typealias SyncLambda = LambdaDispatcher
