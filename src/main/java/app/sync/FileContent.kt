/*
 * Holds file bytes with a MIME type and extension; toString lists every byte.
 */
package app.sync

data class FileContent(val bytes: ByteArray, val mime: String, val endung: String) {
    override fun toString(): String =
        "Inhalt(bytes=" + bytes.contentToString() + ", mime=" + mime + ", endung=" + endung + ")"
}
