/*
 * Renders a button label in a Row as one string resource formatted with the discovered desktop's
 * name; either kind value yields the same text.
 */
package app.sync2

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

internal class ButtonLabelContent(
    private val host: DiscoveredDesktop,
    private val kind: Int
) {
    @Composable
    fun RowScope.Content() {
        when (kind) {
            0 -> Text(text = stringResource(2131427937, *arrayOf(host.name)))
            else -> Text(text = stringResource(2131427937, *arrayOf(host.name)))
        }
    }
}
