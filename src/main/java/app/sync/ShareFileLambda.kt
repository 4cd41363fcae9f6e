/*
 * Runs LoadPartnerLambda for the URI and target off the main thread, then turns its Result into
 * one of two toasts.
 */
package app.sync

import android.content.Context
import android.net.Uri
import app.contact.CategoryHost
import app.error.ErrorFormatter
import io.gitlab.sylanor.magnolienotes.R
import io.gitlab.sylanor.magnolienotes.showToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Lädt den Partner auf Dispatchers.IO und meldet Erfolg oder Fehler per Toast.
 */
class ShareFileLambda(
    private val context: Context,
    private val uri: Uri,
    private val target: CategoryHost,
) : suspend () -> Unit {
    override suspend fun invoke() {
        // Only the loading runs on Dispatchers.IO; the toasts are shown back on the caller's
        // dispatcher.
        withContext(Dispatchers.IO) { LoadPartnerLambda(context, uri, target)() }
            .onSuccess { res ->
                context.showToast(context.getString(R.string.share_sync_done, res.detail))
            }
            .onFailure {
                // The failure toast embeds the text that ErrorFormatter builds for the exception
                // into the share_sync_failed string.
                context.showToast(
                    context.getString(R.string.share_sync_failed,
                        ErrorFormatter.describe(context, it))
                )
            }
    }
}
