/*
 * Supplies shared button labels as composable RowScope contents; each draws a Text whose string
 * resource is looked up during composition, so the label follows the current configuration.
 */
package app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import io.gitlab.sylanor.magnolienotes.R

/** The labels of an attachment's remove and its confirm (EntryContentComposable). */
object ButtonResourcesAlt {
    val clearLabel: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.anhang_entfernen)) }
    val confirmClearLabel: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.bestaetigen)) }
    /**
     * The reset label draws the cancel string, not a reset text.
     */
    val resetLabel: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.app_cancel)) }
}
