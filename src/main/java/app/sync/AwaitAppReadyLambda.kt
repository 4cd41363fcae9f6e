package app.sync

import io.gitlab.sylanor.magnolienotes.FreigabeActivity
import io.gitlab.sylanor.magnolienotes.MagnolieApp

class AwaitAppReadyLambda(private val activity: FreigabeActivity) : suspend () -> Boolean {
    override suspend fun invoke(): Boolean {
        // The activity's application must be MagnolieApp, otherwise this cast throws
        // ClassCastException.
        val app = activity.application as MagnolieApp
        return app.awaitReady()
    }
}
