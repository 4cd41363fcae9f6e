package screen

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import G.h0_2

/**
 * The main scaffold's content: the screen of the selected tab inside the scaffold's padding. It
 * takes everything the tab screens are handed (states, launchers, callbacks, stores). None of the
 * first commit's tab screens (notes, tasks, time tracking) is in the build yet, so each tab shows
 * the padded frame only; a tab's screen comes in here once its file is in.
 */
class MainBody(
    val tabState: h0_2,
    val focusTargetState: Any?,
    val onResult: Any?,
    val context: Any?,
    val swipePreferences: Any?,
    val swipeState: Any?,
    val onStore: Any?,
    val ablage: Any?,
    val bestandState: Any?,
    val scope: Any?,
    val callManager: Any?,
    val manager: Any?,
    val verbindungen: Any?,
    val treeState: Any?,
    val openFileLauncher: Any?,
    val openFolderLauncher: Any?,
    val callLauncher: Any?,
    val callSaveableState: Any?,
    val callInputLauncher: Any?,
    val callNumberLauncher: Any?,
    val callNoteLauncher: Any?,
    val callState: Any?,
    val callNameLauncher: Any?,
    val partnerLauncher: Any?,
    val exportLauncher: Any?,
    val importLauncher: Any?,
    val partnerImportLauncher: Any?,
    val sharedText: Any?,
    val sharedIntent: Any?,
    val intent: Any?,
    val journal: Any?,
    val journalState: Any?,
    val backupImportLauncher: Any?,
    val backupExportLauncher: Any?,
    val backupFolderLauncher: Any?,
    val backupManager: Any?,
    val restoreRunningState: Any?,
    val scanState: Any?,
    val loadedFileState: Any?,
    val loadingState: Any?,
    val scanResultsState: Any?,
    val bluetoothDevicesState: Any?,
    val menuOpenState: Any?,
    val partnerEvents: Any?,
    val callNumberState: Any?,
    val callInputState: Any?,
    val callNoteState: Any?,
    val callNameState: Any?,
    val importDataState: Any?,
    val exportDataState: Any?,
    val exportUriState: Any?,
    val importUriState: Any?,
    val pairingBusyState: Any?,
    val pairingOfferState: Any?,
    val backupUriState: Any?,
    val backupPayloadState: Any?,
    val importRunningState: Any?,
    val exportRunningState: Any?,
    val backupImportUriState: Any?,
    val backupState: Any?,
) : (PaddingValues, Composer, Int) -> Unit {
    override fun invoke(padding: PaddingValues, composer: Composer, changed: Int) {
        compose({ content(padding) }, composer, changed)
    }

    private val content: @Composable (PaddingValues) -> Unit = { padding ->
        Box(Modifier.fillMaxSize().padding(padding))
    }
}
