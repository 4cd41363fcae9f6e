/*
 * Calls the store for its pairing JSON and wraps the value, or any exception thrown, in a Result.
 */
package app.sync

import app.contact.CategoryHost
import kotlinx.coroutines.CoroutineScope

class LoadResultTask(
    private val scope: CoroutineScope,
    private val store: CategoryHost,
) {
    fun run(): Result<Any?> = runCatching { store.pairingJson() }
}
