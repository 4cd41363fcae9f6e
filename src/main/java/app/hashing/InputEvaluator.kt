package app.hashing

import androidx.compose.material3.SwipeToDismissBoxValue
import app.input.ScanReading
import app.state.ValueState
import app.ui.LocationVerdict

/** A swipe's action (PeerActionLambda kind 8): to the right the left one, to the left the right one; none while [enabled] is off or at rest. */
object InputEvaluator {
    fun evaluate(enabled: ValueState, start: ValueState, end: ValueState, reading: ScanReading): LocationVerdict = when {
        enabled.value != true -> LocationVerdict.KEINE
        reading == SwipeToDismissBoxValue.StartToEnd -> start.value as LocationVerdict
        reading == SwipeToDismissBoxValue.EndToStart -> end.value as LocationVerdict
        else -> LocationVerdict.KEINE
    }
}
