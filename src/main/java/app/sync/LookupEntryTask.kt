package app.sync

import app.contact.CategoryHost
import io.gitlab.sylanor.magnolienotes.MainActivity
import kotlinx.coroutines.CoroutineScope

class LookupEntryTask(
    private val scope: CoroutineScope,
    private val activity: MainActivity,
    private val query: String,
) {
    /**
     * The lookup runs on the calling thread, and exceptions are returned as a failed Result.
     */
    fun run(): Result<Any?> = runCatching { CategoryHost.getInstance(activity).lookup(query) }
}
