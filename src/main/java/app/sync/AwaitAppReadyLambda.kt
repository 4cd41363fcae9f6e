/*
 * Suspends until the MagnolieApp behind the activity reports readiness, and returns the Boolean
 * that awaitReady yields.
 */
package app.sync

import io.gitlab.sylanor.magnolienotes.FreigabeActivity
import io.gitlab.sylanor.magnolienotes.MagnolieApp

class AwaitAppReadyLambda(private val activity: FreigabeActivity) : suspend (kotlinx.coroutines.CoroutineScope) -> Boolean {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope): Boolean {
        val app = activity.application as MagnolieApp
        return app.awaitReady()
    }
}
