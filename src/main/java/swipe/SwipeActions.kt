package swipe

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerInputScope
import app.widgets.ByteUtils

/**
 * The steps of a slide control's gesture (SnapScrollStarter, SnapScrollAction): its progress (0..1) set, its end
 * when let go, and one run of the gesture for each touch.
 */
object SwipeActions {
    fun setProgress(value: Float, progress: G.l0) {
        progress.floatValue = value
    }

    /** Let go past half its way, the slide toggles [state] while [enabled], as the control's accessibility action does (ToggleAction 0). */
    fun finishSwipe(enabled: Boolean, progress: G.l0, state: G.h0_2) {
        if (progress.floatValue >= 0.5f) ByteUtils.applyToggle(enabled, progress, state)
    }

    suspend fun awaitGestures(host: PointerInputScope, block: suspend AwaitPointerEventScope.() -> Unit) = host.awaitEachGesture(block)
}
