package app.ui.layout

import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.job

/**
 * Installs a new holder for the current job in [holder], cancels and joins the job of the holder it
 * replaces, and runs [action] with the new holder's value. On every exit the slot is cleared if it
 * still holds this holder.
 *
 * @param factory creates the value stored together with the current job
 * @param action runs with that value; its value is the result
 */
internal suspend fun <T> CoroutineScope.replaceJob(
    factory: CoroutineScope.() -> Any?,
    holder: AtomicReference<JobHolder?>,
    action: suspend (Any?) -> T
): T {
    val holderContent = JobHolder(coroutineContext.job, factory())
    // Publish the new holder before cancelling the old job, so a later caller cancels this job,
    // not the stale one.
    val oldHolderContent = holder.getAndSet(holderContent)
    if (oldHolderContent != null) {
        oldHolderContent.job?.cancelAndJoin()
    }
    try {
        return action(holderContent.value)
    } finally {
        // Clear the slot only while it still holds our holder; a newer caller's holder is left in
        // place.
        do {
            if (holder.compareAndSet(holderContent, null)) {
                break
            }
        } while (holder.get() == holderContent)
    }
}
