/*
 * Kinds 19-25 of ActionDispatcher, moved out of it so that its other kinds
 * compile: they need library
 * internals under compiled names (J0.j_2, kotlinx-serialization's descriptor builders a2.*, c2.*, Y1.c_2, Z1.a_2,
 * e2.r_2). This file stays out of the build.
 */
package app.sync

import kotlinx.serialization.descriptors.SerialDescriptor

// The branches of ActionDispatcher.invoke for these kinds:
@Suppress("UNCHECKED_CAST")
internal fun ActionDispatcher.otherKinds(param: Any?): Any? = when (index) {
        19 -> {
            (target as G.l0).h(((param as J0.j_2).a shr 32).toInt().toFloat())
            Unit
        }
        20 -> {
            val builder = param as a2.a_2
            Z1.a_2.b(String.Companion)
            a2.a_2.a(builder, "type", c2.u0_2.b)
            val serializer = target as Y1.c_2
            a2.a_2.a(builder, "value",
                g0.d_2.A("kotlinx.serialization.Polymorphic<" + serializer.a.simpleName + ">", a2.j_2.b,
                    arrayOf<SerialDescriptor>()))
            builder.b = serializer.b
            Unit
        }
        21 -> {
            val position = param as Int
            val descriptor = target as a2.g_2
            descriptor.f[position] + ": " + descriptor.g[position].c()
        }
        22 -> {
            (param as a2.a_2).b = (target as c2.b0_2).b
            Unit
        }
        23 -> {
            val position = param as Int
            val descriptor = target as c2.h0_2
            descriptor.e[position] + ": " + descriptor.g(position).c()
        }
        24 -> {
            val builder = param as a2.a_2
            val triple = target as c2.v0_2
            a2.a_2.a(builder, "first", triple.a.descriptor)
            a2.a_2.a(builder, "second", triple.b.descriptor)
            a2.a_2.a(builder, "third", triple.c.descriptor)
            Unit
        }
        25 -> {
            val node = param as d2.m_2
            val encoder = target as e2.r_2
            // last() throws NoSuchElementException if a_3 is empty.
            encoder.L(node, encoder.a_3.last() as String)
            Unit
        }
        else -> Unit
}
