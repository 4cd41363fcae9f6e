package app.document

import android.content.Context
import android.net.Uri
import android.provider.DocumentsContract
import android.provider.OpenableColumns
import android.text.Html
import app.work.DocumentHandle
import io.gitlab.sylanor.magnolienotes.daten.Ablage
import io.gitlab.sylanor.magnolienotes.daten.Notiz
import java.io.InputStream
import java.util.zip.ZipInputStream

/**
 * Liest Angaben eines gewählten Dokuments über den ContentResolver und macht aus gewählten Dateien
 * und Ordnern Notizen: jede textartige Datei (Text, Markdown, HTML, XML, JSON) eine Notiz mit ihrem
 * Namen als Titel und ihrem Text (Auszeichnung entfernt) als Inhalt; ein Zip oder sdoc/sdocx eine
 * Notiz je textartigem Eintrag; ein Ordner jede solche Datei darunter.
 */
object DocumentReader {
    /** Die Einträge einer Datei: die Notizen, die sie ergibt, und wie viele Einträge keinen Text hatten. */
    class Parsed(val notes: List<Notiz>, val skipped: Int)

    private val TEXT_ENDUNGEN = setOf("txt", "text", "md", "markdown", "html", "htm", "xml", "json")
    private val ZIP_ENDUNGEN = setOf("zip", "sdoc", "sdocx")
    /** Tiefer liegende Ordner sammelt collect nicht mehr (geraten: keine Datei nennt eine Grenze). */
    private const val MAX_TIEFE = 16

    /** Der Anzeigename des Dokuments; leer, wenn der Anbieter keinen nennt. */
    fun displayName(context: Context, uri: Uri): String =
        context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
            if (cursor.moveToFirst() && !cursor.isNull(0)) cursor.getString(0) else null
        }.orEmpty()

    /** Der Inhalt des Dokuments; null, wenn es sich nicht öffnen lässt. */
    fun readBytes(context: Context, uri: Uri): InputStream? = context.contentResolver.openInputStream(uri)

    fun mimeType(context: Context, uri: Uri): String? = context.contentResolver.getType(uri)

    /** Die Notizen der Datei [name]; ImportException, wenn sie weder textartig noch ein Zip ist. */
    fun parse(stream: InputStream, name: String, mimeType: String?, context: Context): Parsed = stream.use { input ->
        val typ = mimeType.orEmpty().substringBefore(';').trim().lowercase()
        val bytes = input.readBytes()
        val zip = bytes.size >= 4 && bytes[0] == 'P'.code.toByte() && bytes[1] == 'K'.code.toByte() && bytes[2].toInt() == 3 && bytes[3].toInt() == 4
        when {
            zip || endung(name) in ZIP_ENDUNGEN || typ.endsWith("zip") || typ.contains("sdoc") -> {
                val notes = ArrayList<Notiz>()
                var skipped = 0
                ZipInputStream(bytes.inputStream()).use { eintraege ->
                    generateSequence { eintraege.nextEntry }.filterNot { it.isDirectory }.forEach { eintrag ->
                        if (endung(eintrag.name) in TEXT_ENDUNGEN) {
                            notes += notiz(eintrag.name.substringAfterLast('/'), "", eintraege.readBytes())
                        } else skipped++
                    }
                }
                Parsed(notes, skipped)
            }
            endung(name) in TEXT_ENDUNGEN || typ.startsWith("text/") || typ == "application/json" || typ == "application/xml" ->
                Parsed(listOf(notiz(name, typ, bytes)), 0)
            else -> throw ImportException(name)
        }
    }

    /** Legt die Notizen an; das Ergebnis zählt sie und die übersprungenen Einträge. */
    fun importDocument(context: Context, document: Parsed, name: String): ImportResult {
        val ablage = Ablage.hole(context)
        document.notes.forEach(ablage::setzeNotiz)
        return ImportResult(name, document.notes.size, document.skipped, "", 0)
    }

    /** Sammelt die Dateien unter [ordner] in [files], Unterordner bis [MAX_TIEFE] tief. */
    fun collect(context: Context, ordner: DocumentHandle, files: MutableList<DocumentHandle>, depth: Int) {
        if (depth > MAX_TIEFE) return
        val kinder = DocumentsContract.buildChildDocumentsUriUsingTree(ordner.uri, DocumentsContract.getDocumentId(ordner.uri))
        context.contentResolver.query(kinder, arrayOf(DocumentsContract.Document.COLUMN_DOCUMENT_ID, DocumentsContract.Document.COLUMN_MIME_TYPE), null, null, null)?.use { cursor ->
            while (cursor.moveToNext()) {
                val kind = DocumentHandle(context, DocumentsContract.buildDocumentUriUsingTree(ordner.uri, cursor.getString(0)))
                if (cursor.getString(1) == DocumentsContract.Document.MIME_TYPE_DIR) collect(context, kind, files, depth + 1) else files += kind
            }
        }
    }

    /** Importiert jede der [files]: keine textartige zählt als übersprungen, eine, die nicht zu lesen ist, als fehlgeschlagen. */
    fun build(context: Context, files: List<DocumentHandle>, name: String): ImportResult {
        var notes = 0
        var skipped = 0
        var failed = 0
        for (datei in files) {
            try {
                val stream = readBytes(context, datei.uri)
                if (stream == null) { failed++; continue }
                val ergebnis = importDocument(context, parse(stream, datei.displayName().orEmpty(), mimeType(context, datei.uri), context), name)
                notes += ergebnis.notes
                skipped += ergebnis.skipped
            } catch (e: ImportException) {
                skipped++
            } catch (e: Exception) {
                failed++
            }
        }
        return ImportResult(name, notes, skipped, "", failed)
    }

    private fun endung(name: String) = name.substringAfterLast('/').substringAfterLast('.', "").lowercase()

    /** Eine Notiz mit dem Namen ohne Endung als Titel; HTML und XML werden zu ihrem Text, Markdown verliert seine Zeichen. */
    private fun notiz(name: String, typ: String, bytes: ByteArray): Notiz {
        val roh = bytes.toString(Charsets.UTF_8).removePrefix("\uFEFF")
        val text = when {
            endung(name) in setOf("html", "htm", "xml") || typ.endsWith("html") || typ.endsWith("xml") ->
                Html.fromHtml(roh, Html.FROM_HTML_MODE_COMPACT).toString()
            endung(name) in setOf("md", "markdown") || typ.endsWith("markdown") ->
                roh.replace(Regex("!?\\[([^\\]]*)]\\([^)]*\\)"), "$1")
                    .replace(Regex("(?m)^ {0,3}(#{1,6}|>) ?"), "")
                    .replace(Regex("\\*\\*|__|`+|~~|(?<=\\s|^)\\*(?=\\S)|(?<=\\S)\\*"), "")
            else -> roh
        }.trim()
        val jetzt = System.currentTimeMillis()
        val titel = name.substringAfterLast('/').let { if ('.' in it) it.substringBeforeLast('.') else it }
        return Notiz(id = Ablage.kennung(), titel = titel, text = text, angelegt = jetzt, modifiedMs = jetzt)
    }
}
