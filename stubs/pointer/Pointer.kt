/*
 * Readable aliases of androidx.compose.ui.input.pointer: PointerEventScope = AwaitPointerEventScope,
 * PointerInputHost = PointerInputScope, PointerPass = PointerEventPass, PointerIds.same = PointerId equality.
 */
package pointer

import androidx.compose.ui.input.pointer.PointerId

typealias PointerEventScope = androidx.compose.ui.input.pointer.AwaitPointerEventScope

typealias PointerInputHost = androidx.compose.ui.input.pointer.PointerInputScope

typealias PointerPass = androidx.compose.ui.input.pointer.PointerEventPass

object PointerIds {
    fun same(first: PointerId, second: PointerId): Boolean = first == second
}
