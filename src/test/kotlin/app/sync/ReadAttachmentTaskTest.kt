/*
 * Tests readAttachmentTask on content URIs registered with the Robolectric content resolver. The
 * bytes of png yield an Anhang with mime image and no error. An empty stream is reported as LEER,
 * and plain text bytes as UNGUELTIG, since the check goes by the bytes themselves.
 */
package app.sync

import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import java.io.ByteArrayInputStream
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Adding an attachment: a picked file is read, checked by its bytes and turned into an Anhang. */
@RunWith(RobolectricTestRunner::class)
class ReadAttachmentTaskTest {
    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()
    private val png = byteArrayOf(0x89.toByte(), 0x50, 0x4E, 0x47, 0x0D, 0x0A, 0x1A, 0x0A, 1, 2, 3)

    private fun pick(name: String, bytes: ByteArray): Uri {
        val uri = Uri.parse("content://test.docs/$name")
        // Each uri gets its own registered stream, which the task reads through the content
        // resolver.
        shadowOf(context.contentResolver).registerInputStream(uri, ByteArrayInputStream(bytes))
        return uri
    }

    @Test
    fun readsPictureAndReportsEmptyOrUnreadable() {
        val ok = runBlocking { readAttachmentTask(context, pick("bild", png)) }
        assertEquals("image", ok.anhang!!.mime)
        assertNull(ok.fehler)
        assertEquals(ImportStatus.LEER, runBlocking { readAttachmentTask(context, pick("leer", ByteArray(0))) }.fehler)
        assertEquals(ImportStatus.UNGUELTIG, runBlocking { readAttachmentTask(context, pick("text", "hallo".toByteArray())) }.fehler)
    }
}
