/*
 * Applies the text to the host on the IO dispatcher. Back on the caller's dispatcher, it shows a
 * success toast or passes the failure to ErrorNotifyCoroutine.
 */
package app.sync

import android.content.Context
import app.contact.CategoryHost
import io.gitlab.sylanor.magnolienotes.R
import io.gitlab.sylanor.magnolienotes.showToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.errors.ErrorFormatter

internal class ToastCoroutine(private val text: String, private val context: Context, private val target: CategoryHost) {
    /** The order PermissionActionHandler (mode 1) hands them in. */
    constructor(target: CategoryHost, text: String, context: Context) : this(text, context, target)

    suspend fun run() {
        // ActionCoroutine catches exceptions itself, so failures arrive here as a Result instead
        // of escaping withContext.
        val result = withContext(Dispatchers.IO) { ActionCoroutine(target, text, this).run() }
        if (result.isSuccess) context.showToast(context.getString(R.string.kategorie_toast_geaendert))
        result.onFailure { error -> ErrorNotifyCoroutine(error, context).run() }
    }
}
