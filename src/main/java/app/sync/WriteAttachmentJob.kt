/*
 * Writes an attachment's encoded bytes to a content URI and returns whether it succeeded.
 */
package app.sync

import android.content.Context
import android.net.Uri
import io.gitlab.sylanor.magnolienotes.daten.Anhang
import app.crypto.codec.MagnolieEncoder

internal class WriteAttachmentJob(
    private val context: Context,
    private val target: Uri,
    private val attachment: Anhang,
) {
    fun run(): Boolean {
        val resolved = MagnolieEncoder.attachmentFormat(attachment) ?: return false
        return runCatching {
            // "wt" truncates the target, and a null stream or any exception yields false.
            context.contentResolver.openOutputStream(target, "wt")?.use { stream ->
                stream.write(resolved.bytes)
                stream.flush()
            } != null
        }.getOrDefault(false)
    }
}
