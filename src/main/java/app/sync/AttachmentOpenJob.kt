/*
 * Writes an attachment to the given URI on the IO dispatcher, then shows a toast reporting success
 * or failure. execute must run in a coroutine, and the toast appears only after the write has
 * finished.
 */
package app.sync

import android.content.Context
import android.net.Uri
import app.lazy.SessionHelpers
import io.gitlab.sylanor.magnolienotes.R
import io.gitlab.sylanor.magnolienotes.daten.Anhang
import io.gitlab.sylanor.magnolienotes.showToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AttachmentOpenJob(
        private val context: Context,
        private val uri: Uri,
        private val attachment: Anhang
) {

    suspend fun execute() {
        val success = withContext(Dispatchers.IO) {
            SessionHelpers.writeAttachment(context, uri, attachment)
        }
        val messageRes = if (success) R.string.anhang_exportiert else R.string.anhang_exportieren_fehlgeschlagen
        showToast(context, context.getString(messageRes))
    }
}
