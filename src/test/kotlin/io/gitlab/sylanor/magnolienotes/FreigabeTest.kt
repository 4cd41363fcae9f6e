/*
 * Sends share intents to FreigabeActivity and checks both the toast it shows and the notes it
 * stores. teile first resolves the intent without a component inside the app's own package, which
 * shows the manifest filter routes it to FreigabeActivity. It then launches the activity and pumps
 * the main looper until a toast appears or ten seconds pass.
 */
package io.gitlab.sylanor.magnolienotes

import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import io.gitlab.sylanor.magnolienotes.daten.Ablage
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Files shared by another app reach FreigabeActivity through its share filter and become a note. */
@RunWith(RobolectricTestRunner::class)
class FreigabeTest {
    private val app = ApplicationProvider.getApplicationContext<MagnolieApp>()

    /**
     * The files live in the cache directory and are addressed by file URIs.
     */
    private fun datei(name: String, bytes: ByteArray) = Uri.fromFile(File(app.cacheDir, name).apply { writeBytes(bytes) })

    private fun teile(intent: Intent): String {
        val ziel = app.packageManager.resolveActivity(Intent(intent).setComponent(null).setPackage(app.packageName), 0)
        assertEquals(FreigabeActivity::class.java.name, ziel!!.activityInfo.name)
        ActivityScenario.launch<FreigabeActivity>(intent.setClass(app, FreigabeActivity::class.java)).use {
            val bis = System.currentTimeMillis() + 10_000
            // Sleeping between idles gives background work time to post its toast, and the
            // deadline keeps a missing toast from blocking the test indefinitely.
            while (ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < bis) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
            }
        }
        return ShadowToast.getTextOfLatestToast()
    }

    @Test
    fun sharedImageAndPdfBecomeTheAttachmentsOfANewNote() {
        app.bereitOhneEinfuehrung()
        val png = byteArrayOf(0x89.toByte(), 0x50, 0x4E, 0x47, 0x0D, 0x0A, 0x1A, 0x0A, 0, 0)
        // Three files go in, an image, a PDF and an empty file, but the toast counts two
        // attachments, so the empty file is dropped.
        val uris = arrayListOf(datei("foto.png", png), datei("beleg.pdf", "%PDF-1.4\n".toByteArray()), datei("leer.png", ByteArray(0)))
        val intent = Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/*")
            .putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris).putExtra(Intent.EXTRA_TEXT, "Belege")
        assertEquals("2 Anhänge als neue Notiz gespeichert", teile(intent))
        val notiz = Ablage.hole(app).notizen().single()
        // EXTRA_TEXT becomes the note's text.
        assertEquals("Belege", notiz.text)
        assertEquals(listOf("image", "pdf"), notiz.anhaenge.map { it.mime })
    }

    @Test
    fun aSharedFileThatIsNoImageOrPdfBringsNoNote() {
        app.bereitOhneEinfuehrung()
        // The declared type is PNG but the content is text, so the import fails and no note is
        // saved.
        val intent = Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, datei("notiz.png", "kein Bild".toByteArray()))
        assertEquals("Import fehlgeschlagen", teile(intent))
        assertEquals(emptyList<Any>(), Ablage.hole(app).notizen())
    }
}
