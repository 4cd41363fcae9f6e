package peers

import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.res.stringResource
import app.sync.ActionDispatcher2
import app.sync2.SyncService
import app.sync2.TelefonUiState
import io.gitlab.sylanor.magnolienotes.R

/** The phone sync's state as the remove dialog's buttons and the computers' menu read it (selectedPeer: the current computer). */
typealias PeerSession = TelefonUiState

typealias PeerState = TelefonUiState

/** The phone tab's remove dialog (ScreenContent kinds 3 and 4): the sync service whose current computer goes, and the dialog's state. */
class PeerController(val service: SyncService, val dialog: G.h0_2)

/** Kind 1 removes the current computer; then, as every kind, it closes the dialog. */
class PeerControllerAction(private val controller: PeerController, private val kind: Int) : () -> Unit {
    override fun invoke() {
        if (kind == 1) ActionDispatcher2(5, controller.service)(controller.service.uiState.value.peer)
        controller.dialog.value = false
    }
}

/** The remove dialog's button labels: 0 cancel, 1 confirm. */
class PeerButtonLabel(val session: PeerSession, private val mode: Int) : (Any?, Any?, Any?) -> Any? {
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? =
        screen.compose({ Text(stringResource(if (mode == 0) R.string.app_cancel else R.string.bestaetigen)) }, composer as Composer, changed as Int)
}
