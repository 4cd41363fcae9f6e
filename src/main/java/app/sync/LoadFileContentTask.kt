/*
 * Reads a document picked by URI and imports it, always answering with an ImportResult rather than
 * an exception. Failures become a result with zero counts and a localized message.
 */
package app.sync

import app.importer.ImportResult

internal class LoadFileContentTask(private val context: android.content.Context, private val uri: android.net.Uri) {
    fun invoke(): app.importer.ImportResult {
        with(app.importer.DocumentReader) {
    val name = displayName(context, uri)
    // ImportException maps to the format-not-recognised message and any other Exception to the
    // not-processed message; displayName runs before the try, so its errors are not caught here.
    return try {
        val inputStream = app.importer.DocumentReader.readBytes(context, uri)
            ?: return ImportResult(name, 0, 0, context.getString(io.gitlab.sylanor.magnolienotes.R.string.ordner_import_datei_nicht_geoeffnet), 0)
        val document = app.importer.DocumentReader.importDocument(context, app.importer.DocumentReader.parse(inputStream, name, app.importer.DocumentReader.mimeType(context, uri), context), name)
        document
    } catch (e: app.importer.ImportException) { ImportResult(name, 0, 0, context.getString(io.gitlab.sylanor.magnolienotes.R.string.ordner_import_dateiformat_nicht_erkannt), 0)
    } catch (e: Exception) { ImportResult(name, 0, 0, context.getString(io.gitlab.sylanor.magnolienotes.R.string.ordner_import_datei_nicht_verarbeitet), 0) }
}
    }
}
