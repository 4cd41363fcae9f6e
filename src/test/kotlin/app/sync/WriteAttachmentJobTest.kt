/*
 * Tests WriteAttachmentJob writing an Anhang, whose data is a data URI with Base64 content, to an
 * output stream registered for a content URI. For application/pdf the decoded bytes are written
 * and run returns true. For text/plain run returns false and the stream still holds only the
 * earlier pdf bytes.
 */
package app.sync

import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import io.gitlab.sylanor.magnolienotes.daten.Anhang
import java.io.ByteArrayOutputStream
import java.util.Base64
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Saving an attachment to the picked document writes its decoded bytes; an unknown type writes nothing. */
@RunWith(RobolectricTestRunner::class)
class WriteAttachmentJobTest {
    private val pdf = "%PDF-1.7 x".toByteArray()
    /**
     * The data URI form data:mime;base64, followed by the Base64 text is what the job decodes back
     * to bytes.
     */
    private fun anhang(mime: String, bytes: ByteArray) = Anhang("a1", "a", mime, "data:$mime;base64," + Base64.getEncoder().encodeToString(bytes))

    @Test
    fun writesTheAttachmentBytesOnlyForAKnownType() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val target = Uri.parse("content://docs/out.pdf")
        val written = ByteArrayOutputStream()
        shadowOf(context.contentResolver).registerOutputStream(target, written)
        assertTrue(WriteAttachmentJob(context, target, anhang("application/pdf", pdf)).run())
        assertArrayEquals(pdf, written.toByteArray())
        assertFalse(WriteAttachmentJob(context, target, anhang("text/plain", "hi".toByteArray())).run())
        // The size is unchanged after the refused write, so nothing was appended to the stream.
        assertEquals(pdf.size, written.size())
    }
}
