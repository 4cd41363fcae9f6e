/*
 * Writes a kotlinx JsonElement tree as one canonical string, so equal trees give equal text.
 * toJson starts writeValue on a fresh builder. writeValue recurses through objects and arrays and
 * sends every string and key through writeJsonString. Keys are sorted by code point, and the
 * output is pure ASCII, so toJsonBytes' UTF-8 bytes are the same as the characters.
 */
package app.contact

import app.lazy.SessionHelpers
import app.sync.MatchReplacer
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * Schreibt JSON-Werte kanonisch: ohne Leerraum, Objektschlüssel nach
 * Codepunkten sortiert, Nicht-ASCII-Zeichen als `\u`-Escapes.
 */
object JsonWriter {
    val serializer = SessionHelpers.buildJsonConfig(MatchReplacer(22))

    fun writeJsonString(out: StringBuilder, value: String) {
        out.append('"')
        for (ch in value) {
            when {
                ch == '\\' -> out.append("\\\\")
                ch == '"' -> out.append("\\\"")
                // This test comes after the backslash and quote cases, so those two are escaped,
                // not copied. Other printable ASCII passes unchanged.
                ch.code in 0x20..0x7e -> out.append(ch)
                ch == '\b' -> out.append("\\b")
                ch.code == 0x0c -> out.append("\\f")
                ch == '\n' -> out.append("\\n")
                ch == '\r' -> out.append("\\r")
                ch == '\t' -> out.append("\\t")
                else -> out.append("\\u").append("%04x".format(ch.code))
            }
        }
        out.append('"')
    }

    fun toJsonBytes(wert: JsonElement): ByteArray = toJson(wert).toByteArray(Charsets.UTF_8)

    fun writeValue(wert: JsonElement, out: StringBuilder) {
        when (val element = wert) {
            is JsonNull -> out.append("null")
            is JsonObject -> {
                out.append('{')
                var first = true
                // Sorting the keys makes the output independent of the object's insertion order.
                for (key in element.keys.sortedWith(FieldComparator(0, ::vergleicheCodepunkte))) {
                    // A comma is written before every member except the first. An empty object
                    // gives {}, and likewise an empty array gives [].
                    if (!first) out.append(',')
                    first = false
                    writeJsonString(out, key)
                    out.append(':')
                    writeValue(element.getValue(key), out)
                }
                out.append('}')
            }
            is JsonArray -> {
                out.append('[')
                var first = true
                for (element in element) {
                    if (!first) out.append(',')
                    first = false
                    writeValue(element, out)
                }
                out.append(']')
            }
            is JsonPrimitive -> if (element.isString) writeJsonString(out, element.content) else out.append(element.content)
        }
    }

    fun toJson(wert: JsonElement): String {
        val out = StringBuilder()
        writeValue(wert, out)
        return out.toString()
    }

    /** Vergleicht zwei Zeichenketten nach Unicode-Codepunkten statt nach UTF-16-Einheiten. */
    private fun vergleicheCodepunkte(a: String, b: String): Int {
        var i = 0
        var j = 0
        // Walks both strings one code point at a time, advancing by one or two chars. This way a
        // supplementary character like U+1F600, whose high surrogate 0xD83D sorts below U+FFFD as
        // UTF-16, correctly sorts above it.
        while (i < a.length && j < b.length) {
            val ca = a.codePointAt(i)
            val cb = b.codePointAt(j)
            if (ca != cb) return ca.compareTo(cb)
            i += Character.charCount(ca)
            j += Character.charCount(cb)
        }
        // If one string is a prefix of the other, the shorter comes first: "ab" against "abc"
        // compares 0 with 1 and gives a negative result.
        return (a.length - i).compareTo(b.length - j)
    }
}
