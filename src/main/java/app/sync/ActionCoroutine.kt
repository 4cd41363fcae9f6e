/*
 * Applies the stored text to the host and returns any thrown exception as a failed Result.
 */
package app.sync

import app.contact.CategoryHost
import kotlinx.coroutines.CoroutineScope

internal class ActionCoroutine(private val target: CategoryHost, private val text: String, private val scope: CoroutineScope) {
    suspend fun run(): Result<Unit> = runCatching { target.applyText(text) }
}
