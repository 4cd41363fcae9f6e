/*
 * Builds data URLs from a declared MIME type and Base64 bytes. It checks that DataUrlParser.parse
 * returns the MIME and decoded bytes only when all of these hold: a type is given, the Base64 is
 * padded and appears once, the leading bytes match the type, and the payload is at most 8 MiB.
 * Otherwise parse returns null.
 */
package app.deletion

import java.util.Base64
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The check an attachment passes before it is stored: declared type, base64 and real signature. */
@RunWith(RobolectricTestRunner::class)
class DataUrlParserTest {
    /**
     * The first eight bytes are the standard PNG signature; the last three are arbitrary payload.
     */
    private val png = byteArrayOf(0x89.toByte(), 0x50, 0x4E, 0x47, 0x0D, 0x0A, 0x1A, 0x0A, 1, 2, 3)
    private fun url(mime: String, bytes: ByteArray) = "data:$mime;base64," + Base64.getEncoder().encodeToString(bytes)

    @Test
    fun acceptsMatchingTypeAndReturnsBytes() {
        val inhalt = DataUrlParser.parse(url("image/png", png))!!
        assertEquals("image/png", inhalt.mime)
        assertArrayEquals(png, inhalt.bytes)
        assertEquals("application/pdf", DataUrlParser.parse(url("application/pdf", "%PDF-1.7".toByteArray()))?.mime)
    }

    @Test
    fun refusesWrongSignatureTypeOrEncoding() {
        assertNull(DataUrlParser.parse(url("image/jpeg", png)))
        assertNull(DataUrlParser.parse(url("text/plain", "%PDF-1.7".toByteArray())))
        // 11 bytes encode to 16 Base64 characters ending in one '='; trimming it leaves unpadded
        // input.
        assertNull(DataUrlParser.parse(url("image/png", png).trimEnd('=')))
        assertNull(DataUrlParser.parse(url("image/png", png) + ";base64,AAAA"))
        assertNull(DataUrlParser.parse("data:;base64,AAAA"))
    }

    @Test
    fun refusesMoreThanEightMebibytes() {
        // copyOf pads with zeros and keeps the signature, so only the size decides: 8388609 bytes
        // is one over the 8388608 limit.
        val big = png.copyOf(8 * 1024 * 1024 + 1)
        assertNull(DataUrlParser.parse(url("image/png", big)))
        assertEquals(8 * 1024 * 1024, DataUrlParser.parse(url("image/png", png.copyOf(8 * 1024 * 1024)))?.bytes?.size)
    }
}
