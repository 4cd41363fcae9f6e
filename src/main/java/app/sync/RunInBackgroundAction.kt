/*
 * Runs DeleteSuggestionTask for one entry on the IO dispatcher, suspending the caller until run
 * returns.
 */
package app.sync

import app.contact.CategoryHost
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class RunInBackgroundAction(
    private val holder: CategoryHost,
    private val entryId: String,
) {
    suspend operator fun invoke() {
        withContext(Dispatchers.IO) {
            DeleteSuggestionTask(holder, entryId).run()
        }
    }
}
