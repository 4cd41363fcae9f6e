/*
 * Opens the attachment behind a content URI and hands its stream, MIME type and display name to
 * AttachmentImporter.importStream. A null stream or any exception yields an Ergebnis with fehler
 * LESEN, except cancellation.
 */
package app.sync

import android.content.Context
import android.net.Uri
import app.document.DocumentReader
import java.util.concurrent.CancellationException

suspend fun readAttachmentTask(
    context: Context,
    uri: Uri,
): Ergebnis {
    return try {
        val mimeType = context.contentResolver.getType(uri)
        val fallbackName = DocumentReader.displayName(context, uri)
        val stream = context.contentResolver.openInputStream(uri)
        // A null stream from the resolver is treated like any other read failure.
        if (stream == null) {
            Ergebnis(fehler = ImportStatus.LESEN)
        } else {
            AttachmentImporter.importStream(stream, mimeType, fallbackName)
        }
    } catch (exception: CancellationException) {
        // Rethrown so coroutine cancellation propagates rather than becoming a read error; this
        // catch must stay before the general Exception catch.
        throw exception
    } catch (exception: Exception) {
        Ergebnis(fehler = ImportStatus.LESEN)
    }
}
