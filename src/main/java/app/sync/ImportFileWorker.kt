package app.sync

import android.content.Context
import android.net.Uri
import app.document.DocumentReader
import app.document.ImportResult
import io.gitlab.sylanor.magnolienotes.daten.Ablage

/**
 * ImportFileTask's work: reads the file [datei] as DocumentReader does under the name [kontext] (a guess:
 * no file says what the string is; the name is what decides the format) and stores its notes in [ablage].
 */
class ImportFileWorker(private val kontext: String, private val ablage: Ablage, private val context: Context, private val datei: Uri) {
    operator fun invoke(): Result<ImportResult> = runCatching {
        val stream = DocumentReader.readBytes(context, datei) ?: throw java.io.FileNotFoundException(datei.toString())
        val dokument = DocumentReader.parse(stream, kontext, DocumentReader.mimeType(context, datei), context)
        dokument.notes.forEach(ablage::setzeNotiz)
        ImportResult(kontext, dokument.notes.size, dokument.skipped, "", 0)
    }
}
