/*
 * Commits a StoragePreview to the journal through journalCommitTask on the IO dispatcher, then
 * updates the calling screen's states from the outcome.
 */
package app.sync

import android.content.Context
import androidx.compose.runtime.MutableState
import app.deletion.StoragePreview
import app.sync2.SyncService
import io.gitlab.sylanor.magnolienotes.R
import io.gitlab.sylanor.magnolienotes.journal.JournalWriter
import io.gitlab.sylanor.magnolienotes.showToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun saveSessionAction(
    context: Context,
    session: SyncService,
    journal: JournalWriter,
    key: StoragePreview,
    isEnabled: MutableState<Boolean>,
    showError: MutableState<Boolean>,
    pendingSelection: MutableState<Any?>,
    pendingAttachment: MutableState<Any?>,
) {
    val result = withContext(Dispatchers.IO) {
        journalCommitTask(this, session, journal, key)
    }
    // The enabled flag is turned off whatever the outcome; showError mirrors failure.
    isEnabled.value = false
    showError.value = result.isFailure
    // Only a success clears both pending values and shows the confirmation toast, so a failed
    // commit leaves them in place.
    if (result.isSuccess) {
        pendingSelection.value = null
        pendingAttachment.value = null
        showToast(context, context.getString(R.string.contact_your_data_was_added_successfully_to))
    }
}
