package app.widgets

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

/** The app's own list widgets, as the compiled code names their holder. */
object ByteUtils {
    /** An action of a list (TimeEntryItem, ButtonContent mode 0): a button with [title], composed apart under [key], its test tag [tag]. */
    @JvmStatic
    @Composable
    fun ActionItem(title: String, tag: String, key: String, enabled: Boolean, onClick: () -> Unit) = key(key) {
        OutlinedButton(onClick = onClick, modifier = Modifier.fillMaxWidth().testTag(tag), enabled = enabled) { Text(title) }
    }

    /** A progress control's toggle (ToggleAction mode 0, its custom accessibility action): while [enabled], [state] flips between true and false; returns whether it did. [progress] stays as it is. */
    @JvmStatic
    fun applyToggle(enabled: Boolean, progress: G.l0, state: G.h0_2): Boolean {
        if (enabled) state.value = !(state.value as Boolean)
        return enabled
    }
}
