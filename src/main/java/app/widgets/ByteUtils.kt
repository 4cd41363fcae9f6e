package app.widgets

import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

object ByteUtils {
    /** An action item: [title] on a button that runs [onClick] while [enabled], tagged [tag], kept apart by [key] (ButtonContent mode 0 restarts it). */
    @JvmStatic
    @Composable
    fun ActionItem(title: String, tag: String, key: String, enabled: Boolean, onClick: () -> Unit) =
        key(key) { OutlinedButton(onClick, Modifier.testTag(tag), enabled) { Text(title) } }

    /** A progress control's toggle (ToggleAction mode 0, its custom accessibility action): while [enabled], [state] flips between true and false; returns whether it did. [progress] stays as it is. */
    @JvmStatic
    fun applyToggle(enabled: Boolean, progress: G.l0, state: G.h0_2): Boolean {
        if (enabled) state.value = !(state.value as Boolean)
        return enabled
    }
}
