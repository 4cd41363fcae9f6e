@file:Suppress("ILLEGAL_RESTRICTED_SUSPENDING_FUNCTION_CALL") // the pointer scope is handed on within its own gesture (SnapScrollStarter)

package app.ui

import compose.FloatValueState
import compose.ValueState
import pointer.PointerInputHost
import swipe.SwipeActions

// SnapScrollStarter - startet die Gestenverfolgung fuer eine wischbare Zeile, sofern aktiviert.
class SnapScrollStarter(
    private val threshold: Float,
    private val speed: Float,
    private val anchor: ValueState,
    private val scrollStateA: FloatValueState,
    private val scrollStateB: FloatValueState,
    private val enabled: Boolean,
    private val reverse: Boolean
) {

    suspend fun run(receiver: PointerInputHost) {
        // When disabled, no gesture detector is installed at all.
        if (!enabled) return
        // One action serves every gesture. speed is used as the start tolerance and scrollStateB
        // holds the progress.
        val action = SnapScrollAction(
            threshold, speed, anchor, scrollStateA, scrollStateB, reverse, enabled
        )
        // Each detected gesture runs the action again with its own pointer scope.
        SwipeActions.awaitGestures(receiver) { action.run(this) }
    }
}
