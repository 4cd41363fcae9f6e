/*
 * Readable alias of androidx.compose.foundation.gestures.TapGestureDetectorKt.awaitFirstDown$default:
 * awaitFirstDown(scope, mask), the mask naming the arguments that take their defaults (callers give
 * none, so requireUnconsumed = true and pass = Main). AwaitPointerEventScope restricts suspension,
 * so the call goes through DownCalls with this coroutine's continuation.
 */
package gestures

import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerInputChange
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

object DownDetection {
    @JvmStatic suspend fun awaitFirstDown(scope: AwaitPointerEventScope, mask: Int): PointerInputChange =
        suspendCoroutineUninterceptedOrReturn { continuation -> DownCalls.awaitFirstDown(scope, continuation) }
}
