/*
 * Tests JsonEncoder.encodeUtf8, which writes a JSON element as UTF-8 bytes in one fixed form: keys
 * sorted, no whitespace and integers only. The text helper parses its input with
 * JsonEncoder.instance and encodes the result again, so parsing and writing are both exercised.
 */
package app.sync2

import java.nio.charset.CharacterCodingException
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

/** The canonical wire form that both sync protocols hash and compare. */
class JsonEncoderTest {
    private fun text(json: String) = String(JsonEncoder.encodeUtf8(JsonEncoder.instance.parseToJsonElement(json)), Charsets.UTF_8)

    @Test
    fun sortsKeysByCodePointWithoutWhitespace() {
        // Keys are ordered by code point, so the surrogate pair for U+1F600 sorts after U+FFFF,
        // even though its first UTF-16 unit is lower.
        val wert = JsonObject(mapOf(
            "\uD83D\uDE00" to JsonPrimitive("y"),
            "b" to JsonPrimitive(-5),
            "\uFFFF" to JsonPrimitive(0),
            "a" to JsonArray(listOf(JsonPrimitive(1), JsonPrimitive(true), JsonNull, JsonPrimitive("x\n\"\u0001"))),
        ))
        assertEquals("{\"a\":[1,true,null,\"x\\n\\\"\\u0001\"],\"b\":-5,\"\uFFFF\":0,\"\uD83D\uDE00\":\"y\"}",
            String(JsonEncoder.encodeUtf8(wert), Charsets.UTF_8))
        // The string "1.5" passes because only JSON numbers are checked; nested keys are sorted
        // too, with "ab" before "abc".
        assertEquals("{\"ab\":{\"a\":\"1.5\"},\"abc\":2}", text("{ \"abc\" : 2, \"ab\" : {\"a\": \"1.5\"} }"))
    }

    @Test
    fun refusesFractionsExponentsAndLoneSurrogates() {
        // Any fraction or exponent is refused with DeletionException, even 1.0, whose value is
        // whole.
        for (zahl in listOf("1.5", "1e3", "1.0")) {
            assertThrows(DeletionException::class.java) { text("{\"n\":$zahl}") }
        }
        // A lone high surrogate cannot be written as UTF-8, so encoding it fails.
        assertThrows(CharacterCodingException::class.java) { JsonEncoder.encodeUtf8(JsonPrimitive("\uD800")) }
    }

}
