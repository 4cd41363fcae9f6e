package app.ui

import androidx.compose.runtime.MutableState

/**
 * Sets [state] to false while [enabled] is false.
 *
 * @param enabled        status of the controlling toggle.
 * @param state          flag that is cleared when [enabled] is false.
 */
suspend fun ClearFlag(
    enabled: Boolean,
    state: MutableState<Boolean>,
) {
    // Never sets true; turning enabled back on leaves the flag false.
    if (!enabled) state.value = false
}
