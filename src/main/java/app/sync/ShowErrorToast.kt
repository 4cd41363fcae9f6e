/*
 * Reports a failed pairing: if the given result holds an exception, it clears the pending pairing
 * deep link and shows a long toast with the formatted error.
 */
package app.sync

import kotlinx.coroutines.CoroutineScope
import android.widget.Toast
import app.errors.ErrorFormatter
import io.gitlab.sylanor.magnolienotes.MainActivity
import io.gitlab.sylanor.magnolienotes.R

class ShowErrorToast(
    private val result: Result<Any?>?,
    private val activity: MainActivity,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run()

    fun run() {
        // A null result or a successful one returns here and leaves the deep link as it is.
        val e = result?.exceptionOrNull() ?: return
        activity.pairingDeepLink.value = null
        Toast.makeText(
            activity,
            activity.getString(R.string.feedback_koppeln_fehlgeschlagen, ErrorFormatter.describe(activity, e)),
            Toast.LENGTH_LONG,
        ).show()
    }
}
