/*
 * Looks up a partner entry for the query through the shared CategoryHost instance. Any exception
 * thrown by the lookup comes back as a failed Result instead of propagating.
 */
package app.sync

import app.contact.CategoryHost
import io.gitlab.sylanor.magnolienotes.MainActivity
import androidx.lifecycle.lifecycleScope
import app.contact.PartnerEntry
import kotlinx.coroutines.CoroutineScope

class LookupEntryTask(
    private val scope: CoroutineScope,
    private val activity: MainActivity,
    private val query: String,
) : suspend (CoroutineScope) -> Result<PartnerEntry> {
    /**
     * Takes the scope from the activity's lifecycle.
     */
    constructor(activity: MainActivity, query: String) : this(activity.lifecycleScope, activity, query)

    /**
     * Ignores its scope argument and runs the blocking lookup in the calling coroutine's context.
     */
    override suspend fun invoke(scope: CoroutineScope) = run()

    fun run(): Result<PartnerEntry> = runCatching { CategoryHost.getInstance(activity).lookup(query) }
}
