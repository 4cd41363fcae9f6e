/*
 * Readable alias of androidx.compose.ui.window.Popup(offset = ..., onDismissRequest = ...) whose
 * content sits in a Box(modifier): the popup of a menu opened at a pointer position. MenuPopups
 * (Java) is the lowered entry that compiled-style callers use.
 */
package window

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.window.Popup

object PopupAt {
    @Composable
    @JvmStatic
    fun show(offset: Any, onDismiss: Function0<*>, modifier: Modifier, content: Any) {
        Popup(offset = offset as IntOffset, onDismissRequest = { onDismiss() }) {
            Box(modifier) { D.Slots.of<@Composable () -> Unit>(content)() }
        }
    }
}
