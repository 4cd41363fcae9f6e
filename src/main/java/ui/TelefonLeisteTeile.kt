/*
 * Holds the two icons of the telephone bar as ready-made composables for its buttons.
 */
package ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

/** Die Symbole der Telefonleiste: manuell synchronisieren und das Menü. */
object TelefonSymbole {
    /**
     * Neither icon has a content description, so any spoken label must come from the button around
     * it.
     */
    val sync: @Composable () -> Unit = { Icon(Icons.Filled.Refresh, contentDescription = null) }
    val mehr: @Composable () -> Unit = { Icon(Icons.Filled.MoreVert, contentDescription = null) }
}
