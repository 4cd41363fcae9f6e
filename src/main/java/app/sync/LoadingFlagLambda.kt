/*
 * Runs an action on the IO dispatcher and shows a toast describing any failure. On success, it
 * launches a probe of the model in the given scope without waiting for it.
 */
package app.sync

import android.content.Context
import app.contact.CategoryHost
import app.errors.ErrorFormatter
import G.h0_2
import io.gitlab.sylanor.magnolienotes.showToast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal suspend fun LoadingFlagLambda(
    scope: CoroutineScope,
    action: () -> Any?,
    context: Context,
    model: CategoryHost,
    loading: h0_2,
) {
    try {
        withContext(Dispatchers.IO) {
            RunCatchingLambda(action)
        }.onFailure {
            showToast(context, ErrorFormatter.describe(context, it))
        }.onSuccess {
            scope.launch(Dispatchers.IO) {
                ProbeCoroutine(model).run()
            }
        }
    } finally {
        // Cleared in finally, so cancellation or a failing toast still resets the flag.
        loading.value = false
    }
}
