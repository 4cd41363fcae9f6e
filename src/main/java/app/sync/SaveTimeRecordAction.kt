/*
 * Runs StartupTask on the IO dispatcher unless skipWrite is set, then syncs the time service with
 * the loaded time-tracking state, if one is present.
 */
package app.sync

import android.content.Context
import androidx.compose.runtime.MutableState
import io.gitlab.sylanor.magnolienotes.daten.Bestand
import io.gitlab.sylanor.magnolienotes.zeit.ZeitDienst
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SaveTimeRecordAction(
    private val skipWrite: Boolean,
    private val context: Context,
    private val busyState: MutableState<Bestand?>,
) {
    suspend operator fun invoke() {
        if (!skipWrite) {
            withContext(Dispatchers.IO) {
                StartupTask(context)()
            }
        }

        val zeiterfassung = busyState.value?.zeiterfassung ?: return
        // Failures of the service sync are caught and dropped, so they never reach the caller.
        runCatching { ZeitDienst.syncServiceState(context, zeiterfassung) }
    }
}
