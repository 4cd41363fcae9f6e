/*
 * Runs the existence check on the IO dispatcher, then toasts on the caller's context:
 * sync_neu_nicht_gefunden when the item exists, sync_neu_fehler when the check threw, and nothing
 * when it is absent.
 */
package app.sync

import android.content.Context
import app.contact.CategoryHost
import app.sync2.SyncService
import app.ui.WischVerbindungen
import io.gitlab.sylanor.magnolienotes.R
import io.gitlab.sylanor.magnolienotes.showToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ShowResultToastCoroutine(
    private val context: Context,
    private val repository: SyncService,
    private val kind: String,
    private val localId: String,
    private val checker: CategoryHost,
    private val settings: WischVerbindungen,
) {
    internal suspend fun run() {
        val result = withContext(Dispatchers.IO) { ExistsCheckCoroutine(repository, kind, localId, checker, settings).run() }
        // On failure getOrNull returns null, so isFailure has to be tested separately to report
        // errors.
        if (result.getOrNull() == true || result.isFailure) {
            val textId = if (result.isSuccess) R.string.sync_neu_nicht_gefunden else R.string.sync_neu_fehler
            context.showToast(context.getString(textId))
        }
    }
}
