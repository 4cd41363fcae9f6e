/*
 * Loads a note block on the IO dispatcher and reports progress and outcome through two Compose
 * states owned by the caller. loading stays true for the whole call, and result is cleared first,
 * then holds the loaded link or stays null on failure.
 */
package app.ui

import app.notes.bundle.LoadNoteBlock
import app.notes.bundle.NoteLink
import app.notes.bundle.NoteSource
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

internal class EntryPublishJob(
    private val source: NoteSource,
    private val loading: MutableState<Boolean>,
    private val result: MutableState<NoteLink?>,
) {
    suspend fun publish() {
        loading.value = true
        result.value = null
        try {
            val published = withContext(Dispatchers.IO) {
                LoadNoteBlock(source)
            }
            result.value = published
        } catch (ce: CancellationException) {
            // Cancellation is rethrown, so the coroutine still stops instead of the generic catch
            // below swallowing it.
            throw ce
        } catch (e: Exception) {
            result.value = null
        } finally {
            loading.value = false
        }
    }
}
