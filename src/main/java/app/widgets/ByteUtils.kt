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
    /** An action of a list (TimeEntryItem): a button with [title], composed apart under [key], its test tag [tag]. */
    @JvmStatic
    @Composable
    fun ActionItem(title: String, tag: String, key: String, enabled: Boolean, onClick: () -> Unit) = key(key) {
        OutlinedButton(onClick = onClick, modifier = Modifier.fillMaxWidth().testTag(tag), enabled = enabled) { Text(title) }
    }
}
