package screen

import android.content.Context
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.sync.ActionLambda
import app.sync.NoteScreenContent
import app.sync2.SyncService
import runtime.StateCell
import app.sync.SettingsIntentAction
import app.sync.WifiDebugLog
import app.ui.ClickListeners
import app.ui.PrefsEnabledState
import app.ui.ProposalDialogContent
import G.h0_2
import io.gitlab.sylanor.magnolienotes.R
import io.gitlab.sylanor.magnolienotes.readSelectedTab
import io.gitlab.sylanor.magnolienotes.setSelectedTab
import telephony.CallManager

/**
 * The main screen's top bar: the app's name and, on the tasks tab (1), the list display button, which opens the
 * list display dialog (scan mode 1); on the notes tab (0) NoteScreenContent kind 0 instead: its list display button
 * (scan mode 0) and the phone sync's bar (TelefonLeiste: sync with the current computer, choose another); and the app menu.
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
        val service = remember(context) { SyncService.get(context) }
        val telefon = G.d_2.o(service.uiState, currentComposer)
        TopAppBar(
            title = { Text(stringResource(R.string.app_name)) },
            actions = {
                if (tab == 0) {
                    NoteScreenContent(tabState as StateCell, telefon, service, bestandState as StateCell, context, scanModeState as StateCell, 0)(G.p_2.of(currentComposer), 0)
                } else if (tab == 1) {
                    TextButton(onClick = { scanModeState.value = tab }) { Text(stringResource(R.string.liste)) }
                }
                AppMenu(tabState, context)
            },
        )
    }
}

/**
 * The app menu (ProposalDialogContent kind 1): the version (a single tap opens the project's page,
 * ActionLambda 19; ten taps switch the developer flag on, PrefsEnabledState 0), the tabs it names, the
 * WLAN debug log with its report (shown below), reloading the data (SettingsIntentAction 8) and close.
 */
@Composable
private fun AppMenu(tabState: h0_2, context: Context) {
    val offen = remember { G.d_2.z(false) }
    val log = remember { WifiDebugLog(context) }
    val entwickler = remember { G.d_2.z(log.prefs.getBoolean("enabled", false)) }
    val wlan = remember { G.d_2.z(log.prefs.getBoolean("wifi", false)) }
    val zeigen = remember { G.d_2.z(false) }
    val bericht = remember { G.d_2.z(null) }
    val seite = LocalUriHandler.current
    val klicks = remember {
        lateinit var klicks: ClickListeners
        klicks = ClickListeners({ ActionLambda(19, klicks, seite)() }, PrefsEnabledState(log, entwickler, 0))
        klicks
    }
    val schliessen = { offen.value = false }
    IconButton(onClick = { offen.value = true }) { Icon(Icons.Filled.MoreVert, stringResource(R.string.menue)) }
    DropdownMenu(offen.value as Boolean, schliessen) {
        ProposalDialogContent(
            klicks, { setSelectedTab(it as Int, tabState); schliessen() }, log,
            { SettingsIntentAction(context, 8)(); schliessen() }, schliessen, entwickler, wlan, zeigen, bericht,
        )(currentComposer, 0)
        (bericht.value as String?)?.let { Text(it, Modifier.padding(horizontal = 16.dp)) }
    }
}
