package screen

import android.content.Context
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.res.stringResource
import G.h0_2
import io.gitlab.sylanor.magnolienotes.R
import io.gitlab.sylanor.magnolienotes.readSelectedTab
import telephony.CallManager

/**
 * The main screen's top bar: the app's name and, on the notes (0) and tasks (1) tabs, the list
 * display button, which opens the list display dialog (scan mode 1 for the tasks, 0 for the notes).
 */
class MainTopBar(
    private val tabState: h0_2,
    private val callState: h0_2,
    private val callManager: CallManager,
    private val bestandState: h0_2,
    private val context: Context,
    private val scanModeState: h0_2,
    private val kind: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) = compose(content, composer, changed)

    @OptIn(ExperimentalMaterial3Api::class)
    private val content: @Composable () -> Unit = {
        val tab = readSelectedTab(tabState)
        TopAppBar(
            title = { Text(stringResource(R.string.app_name)) },
            actions = {
                if (tab == 0 || tab == 1) {
                    TextButton(onClick = { scanModeState.value = tab }) { Text(stringResource(R.string.liste)) }
                }
            },
        )
    }
}
