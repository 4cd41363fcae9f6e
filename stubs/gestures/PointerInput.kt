/* Readable alias of androidx.compose.ui.input.pointer.pointerInput: modifier(modifier, key, block) = modifier.pointerInput(key, block). */
package gestures

import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.pointerInput

object PointerInput {
    fun modifier(modifier: Modifier, key: Any?, block: suspend PointerInputScope.() -> Unit): Modifier =
        modifier.pointerInput(key, block)
}
