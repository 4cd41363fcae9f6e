/*
 * Each test writes files into the folder that LocalDocumentsProvider serves and opens the import
 * page from the app menu. It taps a pick button, feeds a provider URI back as the picker's answer,
 * waits for the result line and then checks the stored notes. The setup step has to register the
 * provider and ready the app before ordner is read. The tests cover a single text file, a folder
 * tree with a nested file and a zip-packed archive, and a binary file of unknown format. The
 * folder test shows which files become notes and how markup is reduced to plain text.
 */
package io.gitlab.sylanor.magnolienotes

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.DocumentsContract
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import io.gitlab.sylanor.magnolienotes.daten.Ablage
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.documents.LocalDocumentsProvider

/** The import page (the menu's tab-2 entry, its buttons and result TimeEntryContent kind 0): a picked file or folder from the documents stand-in becomes notes. */
@RunWith(RobolectricTestRunner::class)
class FolderImportTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<MagnolieApp>()
    /**
     * Set in bereit; as a lateinit it throws if read before that.
     */
    private lateinit var ordner: File

    @Before
    fun bereit() {
        // Registers the provider under its AUTHORITY so the app's resolver calls on these URIs
        // reach it.
        Robolectric.buildContentProvider(LocalDocumentsProvider::class.java).create(LocalDocumentsProvider.AUTHORITY)
        app.bereitOhneEinfuehrung()
        ordner = LocalDocumentsProvider.ordner(app)
    }

    /** Opens the import page, taps [knopf], hands the picker's answer [uri] back and waits for the result line; the notes tab lists [titel]. */
    private fun importiere(knopf: String, uri: Uri, ergebnis: String, titel: String?) =
        ActivityScenario.launch<MainActivity>(Intent(app, MainActivity::class.java)).use { szenario ->
            rule.onNodeWithContentDescription("Menü").performClick()
            rule.onNodeWithText("2131427539").performClick() // the menu's entry for tab 2
            rule.onNode(hasText(knopf) and hasClickAction()).performClick()
            // onActivity runs on the main thread with the live activity, whose shadow keeps the
            // intents it started for a result.
            szenario.onActivity { activity ->
                val gestartet = shadowOf(activity).nextStartedActivityForResult
                // Delivers RESULT_OK with the URI as the result data, matched to the intent the
                // page started.
                shadowOf(activity).receiveResult(gestartet.intent, Activity.RESULT_OK, Intent().setData(uri))
            }
            // Polls for up to five seconds because the import runs after the result arrives; the
            // result text has to match exactly.
            rule.waitUntil(5000) { rule.onAllNodes(hasText(ergebnis)).fetchSemanticsNodes().isNotEmpty() }
            rule.onNodeWithText("Notizen").performClick()
            // A null titel skips the title check for imports that should yield no note.
            if (titel != null) rule.onNodeWithText(titel).assertExists()
        }

    /**
     * Document ids join the provider's ROOT and the file name with a slash.
     */
    private fun datei(name: String) = DocumentsContract.buildDocumentUri(LocalDocumentsProvider.AUTHORITY, "${LocalDocumentsProvider.ROOT}/$name")

    @Test
    fun aPickedTextFileBecomesANote() {
        File(ordner, "Einkauf.txt").writeText("Milch\nBrot")
        importiere("2131427583", datei("Einkauf.txt"), "2131361798", "Einkauf")
        val notiz = Ablage.hole(app).notizen().single()
        // The file name without its extension becomes the title, and the text is kept as it is,
        // newline included.
        assertEquals("Einkauf" to "Milch\nBrot", notiz.titel to notiz.text)
    }

    @Test
    fun aPickedFolderGivesANoteForEachTextFileAndZipEntryUnderIt() {
        // The heading mark, the bold marks and the link syntax are stripped, giving "Plan", a
        // newline and "fett und Link".
        File(ordner, "a.md").writeText("# Plan\n**fett** und [Link](https://example.org)")
        File(ordner, "Gruss.html").writeText("<html><body><p>Hallo <b>Welt</b></p></body></html>")
        // Neither bild.png nor the zip's media entry becomes a note, so the expected map has four
        // entries.
        File(ordner, "bild.png").writeBytes(byteArrayOf(1, 2, 3))
        // The .sdocx file is a zip whose text entry becomes note c, titled by the entry's file
        // name without extension.
        ZipOutputStream(File(ordner, "notizen.sdocx").outputStream()).use { zip ->
            zip.putNextEntry(ZipEntry("text/c.txt")); zip.write("Drin".toByteArray())
            zip.putNextEntry(ZipEntry("media/d.jpg")); zip.write(byteArrayOf(9))
        }
        File(ordner, "unter").mkdir()
        // A file in a subfolder is found as well, and JSON is kept as raw text.
        File(ordner, "unter/e.json").writeText("{\"x\":1}")
        // Here the picker answers with the tree URI, not a document URI.
        importiere("2131427592", LocalDocumentsProvider.baum, "2131361798", "Gruss")
        assertEquals(
            mapOf("a" to "Plan\nfett und Link", "Gruss" to "Hallo Welt", "c" to "Drin", "e" to "{\"x\":1}"),
            Ablage.hole(app).notizen().associate { it.titel to it.text },
        )
    }

    @Test
    fun aFileOfAnUnknownFormatIsNotRecognised() {
        File(ordner, "daten.bin").writeBytes(byteArrayOf(0, 1, 2))
        // An unrecognised file shows a different result line and adds no note.
        importiere("2131427583", datei("daten.bin"), "2131427587", null)
        assertEquals(emptyList<Any>(), Ablage.hole(app).notizen())
    }
}
