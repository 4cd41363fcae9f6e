package app.sync

import android.content.Context
import app.errors.ErrorFormatter
import io.gitlab.sylanor.magnolienotes.daten.Ablage
import io.gitlab.sylanor.magnolienotes.showToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal class DelayedErrorReporter(
    private val store: Ablage,
    private val context: Context,
) {
    /** Wartet kurz, führt die Arbeit auf IO aus und meldet einen Fehler als Hinweis. */
    suspend fun run() {
        // Waits 250 ms first; cancellation during the delay skips the reload.
        delay(250)
        withContext(Dispatchers.IO) {
            // The toast is shown after withContext returns, on the caller's dispatcher.
            runCatching { store.lade() }
        }.onFailure { showToast(context, ErrorFormatter.describe(context, it)) }
    }
}
