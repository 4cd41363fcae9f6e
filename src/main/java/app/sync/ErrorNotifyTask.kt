/*
 * Shows a toast with the text ErrorFormatter builds from the held error; run must be called from a
 * coroutine.
 */
package app.sync

import android.content.Context
import app.error.ErrorFormatter
import io.gitlab.sylanor.magnolienotes.showToast

internal class ErrorNotifyTask(
    private val context: Context,
    private val error: Throwable,
) {
    suspend fun run() {
        showToast(context, ErrorFormatter.format(context, error))
    }
}
