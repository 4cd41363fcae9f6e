/*
 * Runs a load on Dispatchers.IO and publishes its outcome. A successful Result's value goes into
 * dataState, while a failure is formatted by ErrorFormatter and shown as a toast.
 */
package app.sync

import android.content.Context
import app.contact.CategoryHost
import app.contact.LoadedData
import app.errors.ErrorFormatter
import io.gitlab.sylanor.magnolienotes.showToast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadDataCoroutine(
    val categoryHost: CategoryHost,
    val text: String,
    val firstOption: Boolean,
    val secondOption: Boolean,
    val dataState: G.h0_2,
    val context: Context,
    val loadingState: G.h0_2,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val result = withContext(
                Dispatchers.IO,
                RunAndWrapResult(
                    categoryHost,
                    text,
                    firstOption,
                    secondOption,
                ),
            )
            if (result.isSuccess) {
                dataState.value = result.getOrNull()
            }
            val err = result.exceptionOrNull()
            if (err != null) {
                showToast(context, ErrorFormatter.errorMessage(context, err))
            }
        } finally {
            // The finally block runs on success, failure and any thrown exception, including
            // cancellation, so loadingState is set to false on every exit path.
            loadingState.value = false
        }
    }
}
