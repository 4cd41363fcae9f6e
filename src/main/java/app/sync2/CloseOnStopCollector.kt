/*
 * Collects a Boolean flow, and on each true value closes whatever the shared listener reference
 * holds and marks the ended state; false values are ignored.
 */
package app.sync2

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

class CloseOnStopCollector(
    private val listenerRef: Ref.ObjectRef<AutoCloseable?>,
    private val endedState: MutableState<Boolean>,
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        if (value) {
            listenerRef.element?.close()
            endedState.value = true
        }
    }
}
