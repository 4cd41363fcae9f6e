package settings

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.List
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

/** The icon of MagnolieEncoder.toggleIconButton (the list display button); its description is set on the button. */
object ToggleIcons {
    @JvmField
    val ICON: @Composable () -> Unit = { Icon(Icons.AutoMirrored.Filled.List, contentDescription = null) }
}
