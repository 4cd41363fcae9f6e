/*
 * Turns a tree of m_2 values into canonical UTF-8 bytes. appendValue walks the tree recursively
 * into one StringBuilder, writing no whitespace. Object keys go out in code-point order through
 * codepunktVergleich, strings are escaped by appendQuoted, and only numbers that pass the integer
 * check are written. encodeUtf8 then encodes the finished text strictly.
 */
package app.sync2

import d2.C_2
import d2.e_2
import d2.m_2
import d2.n_2
import d2.r_2
import d2.v_2
import d2.y_2
import java.nio.CharBuffer
import java.nio.charset.CodingErrorAction
import app.lazy.t_2

object JsonEncoder {
    val instance: r_2 = t_2.e(JsonSetupAction(1))

    /** The same Json under the name the secure-session code reads. */
    val json: r_2 get() = instance

    /** The canonical UTF-8 form, under the name the secure-session code calls. */
    fun encode(wert: m_2): ByteArray = encodeUtf8(wert)

    /**
     * Equal trees give the same bytes whatever order their keys were inserted in, since keys are
     * sorted and no whitespace is written.
     */
    fun encodeUtf8(
        wert: m_2
    ): ByteArray {
        // REPORT makes a lone surrogate in any string fail with a CharacterCodingException instead
        // of being replaced.
        val encoder = Charsets.UTF_8.newEncoder().onMalformedInput(CodingErrorAction.REPORT)
        val buffer = StringBuilder().also { builder -> appendValue(wert, builder) }
        // The encoded buffer can be larger than its content, so exactly remaining() bytes are
        // copied out.
        return encoder.encode(CharBuffer.wrap(buffer.toString())).let { encoded ->
            ByteArray(encoded.remaining()).also { bytes -> encoded.get(bytes) }
        }
    }

    @Throws(DeletionException::class)
    private fun appendValue(value: m_2, builder: StringBuilder) {
        when (value) {
            v_2 -> builder.append("null")
            is y_2 -> {
                builder.append('{')
                // Schluessel in Codepunkt-Reihenfolge ausgeben
                value.keys.sortedWith(
                    Comparator(this::codepunktVergleich)
                ).forEachIndexed { index, name ->
                    if (index > 0) builder.append(',')
                    appendQuoted(builder, name)
                    builder.append(':')
                    appendValue(value.getValue(name), builder)
                }
                builder.append('}')
            }
            is e_2 -> {
                builder.append('[')
                value.forEachIndexed { index, element ->
                    if (index > 0) builder.append(',')
                    appendValue(element, builder)
                }
                builder.append(']')
            }
            is C_2 -> {
                if (value.isString) {
                    appendQuoted(builder, value.content)
                    return
                }
                // Bruchzahlen werden abgelehnt
                val number = if (n_2.f(value) != null || n_2.n(value) != null && NUMBER.matches(value.content)) {
                    n_2.n(value)?.toString() ?: value.content
                } else {
                    throw DeletionException("Bruchzahlen sind in Protokollfassung 1 verboten.", 0)
                }
                builder.append(number)
            }
        }
    }

    private fun appendQuoted(builder: StringBuilder, text: String) {
        builder.append('"')
        text.forEach { character ->
            when (character) {
                '\\' -> builder.append("\\\\")
                '"' -> builder.append("\\\"")
                '\b' -> builder.append("\\b")
                '\u000c' -> builder.append("\\f")
                '\n' -> builder.append("\\n")
                '\r' -> builder.append("\\r")
                '\t' -> builder.append("\\t")
                else -> if (character.code < 0x20) {
                    builder.append(String.format("\\u%04x", character.code))
                } else {
                    builder.append(character)
                }
            }
        }
        builder.append('"')
    }

    private fun codepunktVergleich(left: String, right: String): Int {
        var leftIndex = 0
        var rightIndex = 0
        while (leftIndex < left.length && rightIndex < right.length) {
            val leftCodepoint = left.codePointAt(leftIndex)
            val rightCodepoint = right.codePointAt(rightIndex)
            // Code points are at most 0x10FFFF, so the difference cannot overflow.
            if (leftCodepoint != rightCodepoint) return leftCodepoint - rightCodepoint
            leftIndex += Character.charCount(leftCodepoint)
            rightIndex += Character.charCount(rightCodepoint)
        }
        // Reached when one key is a prefix of the other; the shorter sorts first, e.g. "ab" before
        // "abc" since 0 < 1.
        return (left.length - leftIndex).compareTo(right.length - rightIndex)
    }

    /**
     * Allows an optional minus and no leading zeros: "12" and "-3" match, while "012", "1.0" and
     * "1e2" do not.
     */
    private val NUMBER = Regex("-?(0|[1-9][0-9]*)")
}
