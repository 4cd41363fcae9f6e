/*
 * Runs ResultWrappingContinuation on Dispatchers.IO and turns a failed Result into a toast through
 * ErrorFormatter. It then resets the host's runningJob, busyState and errorState.
 */
package app.sync

import android.content.Context
import androidx.compose.runtime.MutableState
import app.contact.CategoryHost
import app.contact.TimeEntryInputHolder
import app.errors.ErrorFormatter
import io.gitlab.sylanor.magnolienotes.showToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ShowErrorCoroutine(val viewModel: CategoryHost, val draft: TimeEntryInputHolder, val items: List<@JvmSuppressWildcards Any?>, val context: Context, val busyState: MutableState<Any?>, val errorState: MutableState<Boolean>) {
    suspend fun invoke() {
        try {
            val result = withContext(Dispatchers.IO, ResultWrappingContinuation(viewModel, draft, items, null))
            result.onFailure { throwable ->
                val message = ErrorFormatter.format(context, throwable)
                showToast(context, message)
            }
        } finally {
            // These resets sit in finally, so they also happen when the work throws or the
            // coroutine is cancelled.
            viewModel.runningJob = null
            busyState.value = null
            errorState.value = false
        }
    }
}
