/*
 * Runs the keep-together action for one entry on the IO dispatcher, since it reads and writes the
 * contacts provider.
 */
package app.sync

import app.contact.CategoryHost
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class MergeDuplicatesAction(
    private val holder: CategoryHost,
    private val entryId: String,
) {
    suspend operator fun invoke() {
        withContext(Dispatchers.IO) {
            KeepContactsTogetherAction(holder, entryId)()
        }
    }
}
