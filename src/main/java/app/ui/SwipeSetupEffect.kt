/*
 * If enabled, hands lifecycleOwner and a block that reloads saved swipe settings into swipeState
 * to another call.
 */
package app.ui

import android.content.Context
import androidx.compose.runtime.MutableState

suspend fun SwipeSetupEffect(
    enabled: Boolean,
    lifecycleOwner: androidx.lifecycle.t_2,
    context: Context,
    swipeState: MutableState<WischAnzeige>
) {
    if (enabled) {
        androidx.lifecycle.N_2.d(lifecycleOwner) {
            swipeState.value = SwipePreferences(context).load()
        }
    }
}
