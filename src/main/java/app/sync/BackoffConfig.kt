package app.sync

import app.runtime.StateHolder

/** The check box of a deletion proposal's row (TrashScreenLambda kind 2, kind 6 here): writes the choice into [state]. */
internal class BackoffConfig(private val kind: Int, private val state: StateHolder) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        state.value = checked
    }
}
