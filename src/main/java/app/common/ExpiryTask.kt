package app.common

import app.sync2.CloseTask
import app.sync2.ExpiringPipe

/** What runs when a pipe's deadline passes (kind 5, the one [ExpiringPipe] schedules): closes the pipe, then its expiry action. */
class ExpiryTask(val kind: Int, val pipe: ExpiringPipe, val onExpired: () -> Unit) : Runnable {
    override fun run() {
        CloseTask(pipe, kind).run()
        onExpired()
    }
}
