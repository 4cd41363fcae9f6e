/*
 * Fetches a partner on Dispatchers.IO through the suspend block built from AttachmentCollector,
 * then reports the Result as a single message: the partner's name on success, or the described
 * error on failure.
 */
package app.sync

import android.content.Context

import errors.ErrorText
import io.gitlab.sylanor.magnolienotes.Messages
import io.gitlab.sylanor.magnolienotes.R
import io.gitlab.sylanor.magnolienotes.daten.Partner
import model.Repository
import app.sync.ResultCallLambda as AttachmentCollector

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Fetches the partner on the IO dispatcher and reports the outcome as a message.
 */
class PartnerImport(
    val repository: Repository,
    val baseUrl: String,
    val context: Context
) {

    @Suppress("UNCHECKED_CAST")
    suspend fun run() {
        // withContext suspends run until the block finishes on the IO dispatcher and returns its
        // Result. The unchecked cast lets the constructed object be passed as that block.
        val SCREEN_DELAY_MILLIS = withContext(
            Dispatchers.IO,
            AttachmentCollector(repository, baseUrl, null) as suspend CoroutineScope.() -> Result<Partner>
        )
        // A Result is either a success or a failure, so each call shows exactly one of the two
        // messages.
        if (SCREEN_DELAY_MILLIS.isSuccess) {
            // getOrThrow cannot throw here because isSuccess was checked just above.
            val tagsList = SCREEN_DELAY_MILLIS.getOrThrow()
            Messages.show(context, context.getString(R.string.partner_import_ok, tagsList.name))
        }
        val error = SCREEN_DELAY_MILLIS.exceptionOrNull()
        if (error != null) {
            Messages.show(context, context.getString(R.string.partner_import_fail, ErrorText.describe(context, error)))
        }
    }
}
