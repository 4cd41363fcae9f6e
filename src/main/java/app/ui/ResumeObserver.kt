/*
 * On each ON_RESUME event, calls refreshState with the stored context and both held states. Every
 * other lifecycle event is ignored.
 */
package app.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.state.ValueState

internal class ResumeObserver(
    private val context: Context,
    private val loadingState: ValueState,
    private val resultState: ValueState,
) : LifecycleEventObserver {
    override fun onStateChanged(
        source: LifecycleOwner,
        event: Lifecycle.Event,
    ) {
        if (event == Lifecycle.Event.ON_RESUME) {
            // Only the MutableState part of these casts is checked at runtime; the String? and
            // List<String> type arguments are not.
            @Suppress("UNCHECKED_CAST")
            refreshState(context, loadingState as MutableState<String?>, resultState as MutableState<List<String>>)
        }
    }
}
