package app.sync

import android.content.Context
import app.errors.ErrorFormatter
import io.gitlab.sylanor.magnolienotes.showToast
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Shows a failed job's error as a toast (on the caller's dispatcher, the main thread); [completion] is the compiled lambda's continuation slot. */
class ErrorNotifyJob(
    private val context: Context,
    private val error: Throwable,
    private val completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = showToast(context, ErrorFormatter.format(context, error))
}
