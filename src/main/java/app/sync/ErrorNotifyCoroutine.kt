/*
 * Formats the error with ErrorFormatter.describe and shows the resulting text as a toast on the
 * given context.
 */
package app.sync

import app.errors.ErrorFormatter
import android.content.Context
import io.gitlab.sylanor.magnolienotes.showToast

internal class ErrorNotifyCoroutine(private val error: Throwable, private val context: Context) {
    fun run() {
        context.showToast(ErrorFormatter.describe(context, error))
    }
}
