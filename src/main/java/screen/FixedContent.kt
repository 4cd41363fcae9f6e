package screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import io.gitlab.sylanor.magnolienotes.R

/**
 * The start screen's fixed slot contents: the titles of the import dialog, the time editor and the
 * partner-link dialog, and the labels of the start error's two buttons. Each shows one string
 * resource of the app.
 */
object FixedContent {
    @JvmField
    val importTitle: @Composable () -> Unit = { Text(stringResource(R.string.import_import)) }

    @JvmField
    val timeTopBar: @Composable () -> Unit = { Text(stringResource(R.string.notification_zeiterfassung_titel)) }

    @JvmField
    val partnerTitle: @Composable () -> Unit = { Text(stringResource(R.string.partner_link_titel)) }

    @JvmField
    val retryLabel: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.start_erneut)) }

    @JvmField
    val closeLabel: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.close_button)) }
}
