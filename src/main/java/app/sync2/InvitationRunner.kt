/*
 * Runs one invitation session tied to a lifecycle. It loads the phone identity on the IO
 * dispatcher. If the lifecycle is still started, it publishes the session, starts listening,
 * starts a daemon recovery thread and collects events until the flow ends. Stopping early or
 * failing sets endedState true. The finally block closes both resources and clears sessionState.
 */
package app.sync2

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class InvitationRunner(
    private val lifecycle: Lifecycle,
    private val context: Context,
    private val endedState: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val identityState: MutableState<*>,
    private val sessionState: MutableState<InvitationSession?>,
) {
    suspend fun run() {
        endedState.value = false
        val listener = Ref.ObjectRef<AutoCloseable?>()
        var session: InvitationSession? = null
        try {
            val loaded = withContext(Dispatchers.IO) {
                PhoneIdentityLoader(context, scope, lifecycle, identityState).load()
            }
            session = loaded
            // The lifecycle may have dropped below STARTED during the IO load, so the loaded
            // session is closed instead of being shown.
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                sessionState.value = loaded
                listener.element = loaded.startListening(context)
                Thread {
                    recoverPending(loaded)
                    recoverSyncTransports(loaded.scope)
                }.apply { name = "magnolie-phone-invitation"; isDaemon = true }.start()
                // This call suspends until the events flow completes or the coroutine is
                // cancelled.
                loaded.events.collect(CloseOnStopCollector(listener, endedState))
            } else {
                loaded.close()
                endedState.value = true
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so that it is not treated as a failure.
            throw e
        } catch (e: Exception) {
            endedState.value = true
        } finally {
            session?.close()
            listener.element?.close()
            sessionState.value = null
        }
    }
}
