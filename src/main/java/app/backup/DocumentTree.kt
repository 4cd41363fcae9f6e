/*
 * Gives backup code a Storage Access Framework view of a granted folder tree. The tree URI is
 * resolved once into a root handle. listDocuments queries that root's children and caches each
 * document URI in uriById. It also returns the documents with a flag that shows whether the list
 * was cut short. readDocument and writeDocument parse the kennung field back into a content URI.
 */
package app.backup

import android.content.Context
import android.net.Uri
import android.provider.DocumentsContract
import android.provider.OpenableColumns

import app.work.DocumentHandle

import java.io.ByteArrayOutputStream
import java.io.FileNotFoundException

/** SAF-Transport für Backup-IO. */
class DocumentTree(context: Context, baum: Uri) {
    val resolver = context.contentResolver
    /**
     * A URI that already names a document keeps its document id. A bare tree URI uses the tree's
     * own id.
     */
    val root = DocumentsContract.getTreeDocumentId(baum).let { Baumkennung ->
        DocumentHandle(
            context,
            DocumentsContract.buildDocumentUriUsingTree(
                baum,
                if (DocumentsContract.isDocumentUri(context, baum)) DocumentsContract.getDocumentId(baum)
                else Baumkennung,
            ),
        )
    }
    /**
     * Keyed by the URI string stored as kennung. Entries accumulate across calls and are never
     * removed.
     */
    val uriById = mutableMapOf<String, Uri>()

    /** Liest Kennung, Namen, MIME und Änderungszeit von höchstens [MAX_DOCUMENTS] Dokumenten. */
    fun listDocuments(): BackupSnapshot {
        val Kinder = DocumentsContract.buildChildDocumentsUriUsingTree(
            root.uri,
            DocumentsContract.getDocumentId(root.uri),
        )
        var Abgeschnitten = false
        val Ergebnis = buildList {
            // Columns are read by index 0 to 3, so the projection order matters. A null cursor
            // becomes FileNotFoundException.
            resolver.query(Kinder, arrayOf("document_id", OpenableColumns.DISPLAY_NAME, DocumentsContract.Document.COLUMN_MIME_TYPE, DocumentsContract.Document.COLUMN_LAST_MODIFIED), null, null, null)?.use { Cursor ->
                while (Cursor.moveToNext()) {
                    // The check runs before adding, so the flag is set only when a 257th row
                    // exists.
                    if (size == MAX_DOCUMENTS) { Abgeschnitten = true; break }
                    val Dokument = DocumentsContract.buildDocumentUriUsingTree(root.uri, Cursor.getString(0))
                    // Missing names or MIME types become empty strings.
                    val Doc = SicherungsDokument(Dokument.toString(), Cursor.getString(1).orEmpty(), Cursor.getString(2).orEmpty(), Cursor.getLong(3))
                    uriById[Doc.kennung] = Dokument
                    add(Doc)
                }
            } ?: throw FileNotFoundException()
        }
        return BackupSnapshot(Ergebnis, Abgeschnitten)
    }

    /** Bricht oberhalb von 128 MiB ab. */
    fun readDocument(dokument: SicherungsDokument): ByteArray {
        val Bytes = ByteArrayOutputStream()
        resolver.openInputStream(Uri.parse(dokument.kennung)).use { input ->
            input ?: throw FileNotFoundException()
            val Puffer = ByteArray(64 * 1024)
            var Gesamt = 0L
            while (true) {
                val Anzahl = input.read(Puffer)
                if (Anzahl < 0) break
                Gesamt += Anzahl
                // The total is checked before each chunk is buffered, so a stream larger than 128
                // MiB fails with IllegalArgumentException.
                require(Gesamt <= MAX_DOCUMENT_BYTES)
                Bytes.write(Puffer, 0, Anzahl)
            }
        }
        return Bytes.toByteArray()
    }

    /** Schreibt in das von SAF gelieferte Zieldokument zurück. */
    fun writeDocument(dokument: SicherungsDokument, inhalt: ByteArray) {
        // Mode "wt" opens the document for writing and truncates it. The kennung must be a document
        // URI string, such as one from listDocuments.
        resolver.openOutputStream(Uri.parse(dokument.kennung), "wt").use {
            it ?: throw FileNotFoundException()
            it.write(inhalt)
            it.flush()
        }
    }

    private companion object {
        const val MAX_DOCUMENTS = 256
        const val MAX_DOCUMENT_BYTES = 128L * 1024 * 1024
    }
}
