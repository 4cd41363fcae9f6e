/*
 * Deletes the share entry for a URI string on the IO dispatcher, clears the pending-share marker,
 * then shows a toast on success or passes the error to ErrorNotifyCoroutine.
 */
package app.sync

import android.content.Context
import androidx.compose.runtime.MutableState
import app.contact.CategoryHost
import app.error.ErrorFormatter
import io.gitlab.sylanor.magnolienotes.R
import io.gitlab.sylanor.magnolienotes.showToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ShareResultLambda(
    private val target: CategoryHost,
    private val shareUri: String,
    private val freigabeWird: MutableState<String?>,
    private val context: Context,
) : suspend () -> Unit {
    override suspend fun invoke() {
        val result = withContext(Dispatchers.IO) {
            deleteEntry(target, shareUri)
        }
        // Cleared whether deletion succeeded or failed, once the IO work has returned.
        freigabeWird.value = null
        result.onSuccess { nicht -> context.showToast(context.getString(R.string.share_gone)) }
        result.onFailure {
            ErrorNotifyCoroutine(it, context).run()
        }
    }
}
