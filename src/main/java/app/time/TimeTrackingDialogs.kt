package app.time

import androidx.compose.runtime.MutableState
import io.gitlab.sylanor.magnolienotes.daten.ZeiterfassungStand

/** The time tab's pause window form opened from an action (TaskActionLambda's kinds above 6). */
object TimeTrackingDialogs {
    /**
     * Opens the form at [stelle] as PauseWindowsList does: the position, the starts and ends of all windows one after
     * the other, and the start and end of the window at that position where there is one (one past the last adds).
     */
    fun open(stelle: Int, position: MutableState<Any?>, fenster: MutableState<Any?>, beginn: MutableState<Any?>, ende: MutableState<Any?>, stand: ZeiterfassungStand) {
        position.value = stelle
        fenster.value = stand.pausenfenster.flatMap { listOf(it.start, it.end) }
        stand.pausenfenster.getOrNull(stelle)?.let { beginn.value = it.start; ende.value = it.end }
    }
}
