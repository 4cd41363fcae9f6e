/*
 * Fetches one item by id from the category host, wrapping any exception in the Result.
 */
package app.sync

import app.contact.CategoryHost
import kotlinx.coroutines.CoroutineScope

internal class FetchItemCoroutine(
    private val scope: CoroutineScope,
    private val checker: CategoryHost,
    private val itemId: String,
) {
    internal fun run(): Result<Any?> = runCatching { checker.fetch(itemId) }
}
