package app.crypto.codec

import java.io.File
import java.io.FileFilter

/**
 * Dateifilter: Art 0 nimmt JSON-Dateien, jede andere Art Dateien auf ".snapshot-pending".
 */
internal class JournalFileFilter(
    private val kind: Int
): FileFilter {
    override fun accept(file: File): Boolean {
        return when (kind) {
            0 -> {
                // The extension is the text after the last dot and is case-sensitive: "a.JSON" is
                // rejected.
                file.extension == "json"
            }
            else -> {
                file.name.endsWith(
                    ".snapshot-pending"
                )
            }
        }
    }
}
