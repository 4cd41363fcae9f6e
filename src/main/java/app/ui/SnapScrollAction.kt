@file:Suppress("ILLEGAL_RESTRICTED_SUSPENDING_FUNCTION_CALL") // the pointer scope is handed on within its own gesture (SnapScrollStarter)

package app.ui

import compose.FloatValueState
import compose.ValueState
import geometry.Offsets
import gestures.DownDetection
import pointer.PointerEventScope
import pointer.PointerIds
import pointer.PointerPass
import swipe.SwipeActions
import kotlin.math.abs
import kotlin.ranges.coerceIn

/**
 * Verfolgt nach dem ersten Kontakt eine horizontale Wischgeste auf einer Zeile und schreibt
 * den Fortschritt (0..1) in [scrollState]. Vertikale Bewegungen, ein weiterer gedrueckter Zeiger
 * oder bereits verbrauchte Ereignisse beenden die Verfolgung; danach wird der Fortschritt auf 0 gesetzt.
 */
class SnapScrollAction(
    private val snapThreshold: Float,
    private val tolerance: Float,
    private val anchorState: ValueState,
    private val startState: FloatValueState,
    private val scrollState: FloatValueState,
    private val reverseLayout: Boolean,
    private val isVertical: Boolean
) {


    suspend fun run(scope: PointerEventScope) {
        val freshItem = DownDetection.awaitFirstDown(scope, 2)
        // With reverseLayout the touch x is mirrored against the value of startState. For example,
        // startState 300 and touch x 280 give 20, so the position counts from the other edge.
        val boxCenter = if (reverseLayout) startState.floatValue() - Offsets.x(freshItem.position) else Offsets.x(freshItem.position)
        // This is the left edge of the accepted start band. For example, progress 0.5 and
        // snapThreshold 200 give 100, so the first touch must land between 100 and 100 +
        // tolerance.
        val targetScale = scrollState.floatValue() * snapThreshold

        // Nur ein erster Kontakt im Bereich [Fortschritt * Breite, Fortschritt * Breite + Toleranz] startet die Geste
        if (!(boxCenter <= scrollState.floatValue() * snapThreshold + tolerance) || !(targetScale <= boxCenter)) return

        // Bewegung des ersten Zeigers verfolgen, bis er losgelassen wird

        val activeBlockDelta = scrollState.floatValue()
        // Stays false until horizontal travel exceeds the touch slop. Only then is the progress
        // changed and the pointer consumed.
        var moved = false

        // The finally block also runs when the awaiting coroutine is cancelled. It runs after
        // finishSwipe too, so the progress always ends at 0.
        try {
            while (true) {
                val currentList = scope.awaitPointerEvent(PointerPass.Main).changes
                // The first pointer is missing from the event, so tracking stops without
                // finishing.
                val currentItem = currentList.firstOrNull { PointerIds.same(it.id, freshItem.id) } ?: break
                if (currentItem.isConsumed) break
                // Ein weiterer gedrueckter Zeiger beendet die Verfolgung
                if (currentList.any { !PointerIds.same(it.id, freshItem.id) && it.pressed }) break


                val deltaX = Offsets.x(currentItem.position) - Offsets.x(freshItem.position)
                val deltaY = Offsets.y(currentItem.position) - Offsets.y(freshItem.position)


                // Erkennung der Bewegungsrichtung
                if (!moved) {
                    // The direction is decided only while moved is false. Once a swipe is
                    // recognised, vertical drift no longer cancels it.
                    if (abs(deltaY) > scope.viewConfiguration.touchSlop && abs(deltaY) > abs(deltaX)) break // vertikale Bewegung: Geste wird nicht uebernommen
                    moved = abs(deltaX) > scope.viewConfiguration.touchSlop
                }

                // Fortschritt aus der horizontalen Verschiebung ableiten
                if (moved) {
                    val effectiveDelta = if (reverseLayout) -deltaX else deltaX
                    // The offset is always taken from the first-down position and added to the
                    // starting progress. For example, delta 50, threshold 200 and start 0.25 give
                    // 0.5. The result is clamped to 0..1.
                    val nextWeight = (effectiveDelta / snapThreshold + activeBlockDelta).coerceIn(0f, 1f)
                    SwipeActions.setProgress(nextWeight, scrollState)
                    // Consuming the pointer change lets any later run of this check end the loop.
                    currentItem.consume()
                }
                if (!currentItem.pressed) {
                    // Beim Loslassen die Geste abschliessen, falls sie als Wischen erkannt wurde
                    if (moved) SwipeActions.finishSwipe(isVertical, scrollState, anchorState)
                    break
                }
            }
        } finally {
            // Fortschritt in jedem Fall zuruecksetzen
            SwipeActions.setProgress(0f, scrollState)
        }
    }



}
