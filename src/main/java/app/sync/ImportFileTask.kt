package app.sync

import android.content.Context
import android.net.Uri

import io.gitlab.sylanor.magnolienotes.Oberflaeche
import io.gitlab.sylanor.magnolienotes.R
import io.gitlab.sylanor.magnolienotes.daten.Ablage

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs ImportFileWorker on the IO dispatcher, then turns off the loading state, sets the error
 * state from the result and shows a done or failed message.
 */
class ImportFileTask(
    private val context: Context,
    private val kontext: String,
    private val ablage: Ablage,
    private val datei: Uri,
    private val ladenState: G.h0_2,
    private val fehlerState: G.h0_2,
) {
    suspend fun run() {
        val ergebnis = withContext(Dispatchers.IO) {
            ImportFileWorker(kontext, ablage, context, datei).invoke()
        }
        // These UI updates run only after withContext returns, so they leave the IO dispatcher
        // first.
        Oberflaeche.setzeLaeuft(ladenState, false)
        Oberflaeche.setzeFehler(fehlerState, ergebnis.isFailure)
        val text = context.getString(
            if (ergebnis.isSuccess) {
                R.string.demo_bootstrap_done
            } else {
                R.string.demo_bootstrap_failed
            },
        )
        Oberflaeche.zeigeMeldung(context, text)
    }
}
