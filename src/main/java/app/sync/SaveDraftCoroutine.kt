/*
 * Suspending task that saves the Ablage draft and returns any exception it throws as a failed
 * Result.
 */
package app.sync

import io.gitlab.sylanor.magnolienotes.daten.Ablage
import kotlinx.coroutines.CoroutineScope

class SaveDraftCoroutine(
    val archive: Ablage,
) : suspend (CoroutineScope) -> Result<Unit> {
    override suspend fun invoke(scope: CoroutineScope): Result<Unit> = scope.run {
        runCatching { archive.sichereEntwurf() }
    }
}
