package app.progress

import app.state.ProgressState

/** Sets the progress [state] to [value] (an accessibility SetProgress action, StateAction kind 1). */
fun setProgressValue(value: Float, state: ProgressState) {
    state.floatValue = value
}
