/*
 * Once startup is Bereit, redeems a confirmed pairing text by running LookupEntryTask on the IO
 * dispatcher, then shows a long Toast with either the entry's name or the formatted error.
 */
package io.gitlab.sylanor.magnolienotes

import android.widget.Toast
import androidx.compose.runtime.State
import errors.ErrorFormatter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.sync.LookupEntryTask

internal class PairingConfirmLambda(
    private val activity: MainActivity,
    private val startZustand: State<StartZustand>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val uri = activity.confirmedPairing.value
        // Before Bereit, a confirmed text stays set so that a later run can redeem it.
        if (startZustand.value == StartZustand.Bereit && uri != null) {
            val ergebnis = withContext(Dispatchers.IO, LookupEntryTask(activity, uri))
            // The text is cleared on both success and failure, so it is not redeemed again.
            activity.confirmedPairing.value = null
            ergebnis
                .onSuccess { Toast.makeText(activity, activity.getString(R.string.paar_erfolg, it.name), Toast.LENGTH_LONG).show() }
                .onFailure { Toast.makeText(activity, activity.getString(R.string.paar_fehler, ErrorFormatter.format(activity, it)), Toast.LENGTH_LONG).show() }
        }
    }
}
