/*
 * Applies a time-tracking update on the IO dispatcher, calls after only on success and shows an
 * error toast on any other exception. The busy flag is cleared in every outcome, cancellation
 * included.
 */
package app.sync

import android.content.Context
import androidx.compose.runtime.MutableState
import io.gitlab.sylanor.magnolienotes.R
import io.gitlab.sylanor.magnolienotes.daten.Ablage
import io.gitlab.sylanor.magnolienotes.daten.ZeiterfassungStand
import io.gitlab.sylanor.magnolienotes.showToast
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class RunWithErrorToastAction(
    private val after: () -> Unit,
    private val context: Context,
    private val before: () -> Unit,
    private val store: Ablage,
    private val update: (ZeiterfassungStand) -> ZeiterfassungStand,
    private val busyState: MutableState<Boolean>,
) {
    suspend operator fun invoke() {
        try {
            withContext(Dispatchers.IO) {
                ApplyTimeChangeAction(before, store, update)()
            }
            after()
        } catch (error: CancellationException) {
            throw error
        } catch (_: Exception) {
            showToast(context, context.getString(R.string.time_record_save_error))
        } finally {
            busyState.value = false
        }
    }
}
