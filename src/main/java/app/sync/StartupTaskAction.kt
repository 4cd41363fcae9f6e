/*
 * Runs StartupWork for the app on the IO dispatcher and returns its result.
 */
package app.sync

import io.gitlab.sylanor.magnolienotes.MagnolieApp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class StartupTaskAction(
    private val app: MagnolieApp,
) {
    suspend operator fun invoke() = withContext(Dispatchers.IO) {
        StartupWork(app)()
    }
}
