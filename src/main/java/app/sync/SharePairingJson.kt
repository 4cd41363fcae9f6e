/*
 * Offers the pairing JSON through the system share sheet. The JSON is loaded on the IO dispatcher
 * and returns to the caller's context, where success starts a chooser for an application/json send
 * and failure shows a toast with the formatted error.
 */
package app.sync

import android.content.Context
import android.content.Intent
import app.contact.CategoryHost
import app.errors.ErrorFormatter
import io.gitlab.sylanor.magnolienotes.R
import io.gitlab.sylanor.magnolienotes.showToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SharePairingJson(
    private val store: CategoryHost,
    private val context: Context,
) {
    suspend fun run() {
        val payload = withContext(Dispatchers.IO) { LoadResultTask(this, store).run() }
        payload
            .onSuccess { json ->
                val share =
                    Intent(Intent.ACTION_SEND).apply {
                        type = "application/json"
                        // The cast assumes the store returns a String. Any other type throws a
                        // ClassCastException out of run, because the Result no longer catches it.
                        putExtra(Intent.EXTRA_TEXT, json as String)
                        putExtra(Intent.EXTRA_SUBJECT, "magnolie-paarung.json")
                    }
                context.startActivity(
                    Intent.createChooser(share, context.getString(R.string.paarungscode_teilen_titel)),
                )
            }.onFailure { fehler ->
                context.showToast(ErrorFormatter.describe(context, fehler))
            }
    }
}
