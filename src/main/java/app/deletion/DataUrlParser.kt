/*
 * Validates a base64 data address and returns its bytes only when the declared MIME type is
 * allowed and matches the signature of the decoded bytes. parse runs string checks first, then
 * decoding, size limits and a round-trip check, and calls detectMime last. Any failure yields null
 * rather than an exception.
 */
package app.deletion

import java.util.Base64

object DataUrlParser {
    /**
     * parse checks only the keys of this map against the declared type.
     */
    val mimeTypes: Map<String, String> =
        mapOf(
            Pair("image/jpeg", "image"),
            Pair("image/png", "image"),
            Pair("image/webp", "image"),
            Pair("image/gif", "image"),
            Pair("application/pdf", "pdf"),
        )

    /**
     * Compares leading signature bytes; each test checks the length first, so arrays shorter than
     * a signature return null rather than throwing. For WebP, bytes 4 to 7 are not examined.
     */
    fun detectMime(roh: ByteArray): String? {
        return if (
            roh.size >= 3 &&
                roh[0] == 0xFF.toByte() &&
                roh[1] == 0xD8.toByte() &&
                roh[2] == 0xFF.toByte()
        ) {
            "image/jpeg"
        } else if (
            roh.size >= 8 &&
                roh.copyOfRange(0, 8)
                    .contentEquals(
                        byteArrayOf(
                            0x89.toByte(),
                            0x50,
                            0x4E,
                            0x47,
                            0x0D,
                            0x0A,
                            0x1A,
                            0x0A
                        )
                    )
        ) {
            "image/png"
        } else if (
            roh.size >= 12 &&
                String(roh, 0, 4, Charsets.US_ASCII) == "RIFF" &&
                String(roh, 8, 4, Charsets.US_ASCII) == "WEBP"
        ) {
            "image/webp"
        } else if (
            roh.size >= 6 &&
                String(roh, 0, 6, Charsets.US_ASCII) in setOf("GIF87a", "GIF89a")
        ) {
            "image/gif"
        } else if (roh.size >= 5 && String(roh, 0, 5, Charsets.US_ASCII) == "%PDF-") {
            "application/pdf"
        } else {
            null
        }
    }

    /** Prüft Grösse, Base64 und reale Magic-Bytes einer Datenadresse und gibt den Inhalt zurück, sonst null. */
    fun parse(value: String): Inhalt? {
        var roh: ByteArray? = null
        // Length is capped at 12,000,000 characters before any regex or decoding work is done.
        return if (value.isEmpty() || value.length > 12000000 || !value.startsWith("data:")) null
        else {
            val trennung = value.indexOf(";base64,")
            // trennung must be past index 5 so the MIME part is not empty, and a second ;base64,
            // marker is rejected. For data:image/png;base64,AAAA, trennung is 14 and mime is
            // image/png.
            if (trennung <= 5 || value.indexOf(";base64,", trennung + 1) >= 0) null
            else {
                val mime = value.substring(5, trennung)
                if (mime !in mimeTypes) null
                else {
                    val base64 = value.substring(trennung + ";base64,".length)
                    // Only the standard alphabet with at most two trailing = is accepted;
                    // whitespace and URL-safe characters fail here.
                    if (
                        base64.isEmpty() ||
                            !Regex("[A-Za-z0-9+/]*={0,2}").matches(base64)
                    ) {
                        null
                    } else {
                        roh =
                            try {
                                // Malformed input, such as a single leftover character, makes the
                                // decoder throw, and that becomes null.
                                Base64.getDecoder().decode(base64)
                            } catch (ex: kotlin.Throwable) {
                                null
                            }
                        if (roh == null) null else {
                            val r: ByteArray = roh!!
                            val l = r.size
                            // The decoded size must be 1 to 8,388,608 bytes.
                            if (l < 1 || l >= 8388609) null
                            else {
                                // Re-encoding must reproduce the input exactly, which rejects
                                // missing padding, and the detected signature must equal the
                                // declared type, so PNG bytes declared as image/jpeg fail.
                                if (
                                    Base64.getEncoder().encodeToString(r) != base64 ||
                                        detectMime(r) != mime
                                ) {
                                    null
                                } else {
                                    Inhalt(r, mime)
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
