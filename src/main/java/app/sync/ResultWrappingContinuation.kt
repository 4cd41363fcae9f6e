package app.sync

import app.contact.CategoryHost
import app.contact.ContactSelection
import app.contact.TimeEntryInputHolder
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The contact takeover that ShowErrorCoroutine runs on the IO dispatcher: the groups of [draft] as [items] (their
 * ContactSelections) decide (CategoryHost.kontakteUebernehmen); a failure comes back inside the result. The
 * continuation of its compiled form is not used.
 */
class ResultWrappingContinuation(
    private val viewModel: CategoryHost,
    private val draft: TimeEntryInputHolder,
    private val items: List<Any?>,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Result<Unit> {
    override suspend fun invoke(scope: CoroutineScope): Result<Unit> =
        runCatching { viewModel.kontakteUebernehmen(draft, items.filterIsInstance<ContactSelection>()) }
}
