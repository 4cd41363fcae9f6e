package app.sync

import android.content.Context
import android.net.Uri
import android.provider.DocumentsContract
import app.document.DocumentReader
import app.document.ImportException
import app.document.ImportResult
import app.work.DocumentHandle

suspend fun resolveTreeUri(context: Context, treeUri: Uri): ImportResult {
    // Aus dem Baum-Uri die Wurzel und daraus (lesend, nichts wird geändert)
    // Dateien und Ordner auflösen.
    val rootId = DocumentsContract.getTreeDocumentId(treeUri)
    // Gewähltes Dokument innerhalb des Baums, sonst die Wurzel des Baums.
    val rootUri = DocumentsContract.buildDocumentUriUsingTree(
        treeUri,
        if (DocumentsContract.isDocumentUri(context, treeUri))
            DocumentsContract.getDocumentId(treeUri) else rootId,
    )
    // The handle is created outside the try, so errors here reach the caller.
    val root = DocumentHandle(context, rootUri)
    // Both failure kinds return the root's name with zero counts. ImportException and other errors
    // produce different messages.
    return try {
        val files = ArrayList<DocumentHandle>()
        DocumentReader.collect(context, root, files, 0)
        DocumentReader.build(context, files, root.displayName().orEmpty())
    } catch (e: ImportException) {
        ImportResult(root.displayName().orEmpty(), 0, 0,
            context.getString(2131427589), 0)
    } catch (e: Exception) {
        ImportResult(root.displayName().orEmpty(), 0, 0,
            context.getString(2131427597), 0)
    }
}
