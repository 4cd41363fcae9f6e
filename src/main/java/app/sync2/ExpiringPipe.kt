/*
 * Wraps a ClosablePipe so that it carries a deadline: the earlier of the wrapped pipe's own
 * deadline and a timeout counted from construction. Streams and the socket timeout go straight to
 * the wrapped pipe. One daemon scheduler, shared by every instance, runs an ExpiryTask (given this
 * pipe and onExpired) once that deadline passes. Closing the pipe or calling cancelExpiry cancels
 * that task.
 */
package app.sync2

import app.common.ExpiryTask
import app.contact.NamedDaemonThreadFactory
import java.io.InputStream
import java.io.OutputStream
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

class ExpiringPipe(
    private val pipe: ClosablePipe,
    timeoutMs: Long = 120_000L,
    onExpired: () -> Unit = {},
) : ClosablePipe {
    private val closed = AtomicBoolean(false)

    // Expires at whichever comes first: the wrapped pipe's deadline or the timeout from now.
    private val deadline = minOf(
        pipe.getDeadline(),
        System.nanoTime() + TimeUnit.MILLISECONDS.toNanos(timeoutMs)
    )
    // A deadline that has already passed gives a delay of zero, so the task runs at once.
    private val expiryTask = scheduler.schedule(
        ExpiryTask(5, this, onExpired),
        maxOf(0L, deadline - System.nanoTime()),
        TimeUnit.NANOSECONDS
    )

    override fun openInputStream(): InputStream = pipe.openInputStream()

    override fun openOutputStream(): OutputStream = pipe.openOutputStream()

    override fun setSoTimeout(timeout: Int) {
        pipe.setSoTimeout(timeout)
    }

    override fun getDeadline(): Long = deadline

    fun cancelExpiry() {
        expiryTask.cancel(false)
    }

    override fun close() {
        // compareAndSet makes close idempotent: only the first call cancels the task and closes
        // the wrapped pipe.
        if (closed.compareAndSet(false, true)) {
            expiryTask.cancel(false)
            pipe.close()
        }
    }

    companion object {
        val scheduler = ScheduledThreadPoolExecutor(
            1,
            NamedDaemonThreadFactory(3)
        ).apply {
            // Cancelled tasks leave the scheduler queue at once instead of waiting out their
            // delay.
            removeOnCancelPolicy = true
        }
    }
}
