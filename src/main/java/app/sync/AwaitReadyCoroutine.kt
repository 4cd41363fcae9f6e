package app.sync

import io.gitlab.sylanor.magnolienotes.MagnolieApp

// Suspends until the app is ready and returns that result.
class AwaitReadyCoroutine(val app: MagnolieApp) {
    /**
     * Suspends the caller until app.awaitReady() returns, then passes its result through.
     */
    suspend operator fun invoke(): Any? = app.awaitReady()
}

/** The startup work StartupTaskAction runs: waiting until the app is ready. */
typealias StartupWork = AwaitReadyCoroutine
