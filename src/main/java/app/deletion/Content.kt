/*
 * Pairs the decoded bytes of a validated data address with its MIME type; hashCode and toString
 * use the array's contents, and null or any other type never equals it.
 */
package app.deletion

/** Geprüfter Inhalt einer Datenadresse: Rohbytes und MIME-Typ. */
class Inhalt(val bytes: ByteArray, val mime: String) {
    // Die Byte-Arrays werden per Referenz verglichen
    override fun equals(m: Any?): Boolean {
        return (this === m) ||
            (m is Inhalt && bytes == m.bytes && mime == m.mime)
    }
    override fun hashCode(): Int = 31 * bytes.contentHashCode() + mime.hashCode()
    override fun toString(): String = "Inhalt(bytes=${bytes.contentToString()}, mime=$mime)"
}
