package pairing

import android.content.Context
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import app.ui.WischVerbindungen
import io.gitlab.sylanor.magnolienotes.R
import io.gitlab.sylanor.magnolienotes.daten.Baumzustand
import partner.PairingOffer
import partner.PartnerLinks
import partner.PartnerManager
import telephony.CallManager

/** The start screen's pairing parts: the swipe connections, the pairing dialog and whether pairing can run here. */
object PairingUi {
    /** Swiping syncs notes and tasks with the tree's confirmed partners while [enabled]. */
    @JvmStatic
    fun rememberVerbindungen(baum: Baumzustand, manager: PartnerManager, callManager: CallManager, enabled: Boolean, composer: Composer): WischVerbindungen {
        val partner = enabled && baum.partner.any { it.bestaetigt }
        return WischVerbindungen(notizen = partner, aufgaben = partner)
    }

    /** The offer's invitation asks whether to pair with its partner; confirming redeems it. */
    @JvmStatic
    fun PairingDialog(offer: PairingOffer, busy: Boolean, onDismiss: Function0<*>, onConfirm: Function1<*, *>, composer: Composer, changed: Int) {
        @Suppress("UNCHECKED_CAST")
        screen.compose(dialog(offer, busy, onDismiss, onConfirm as (Any?) -> Any?), composer, changed)
    }

    private fun dialog(offer: PairingOffer, busy: Boolean, onDismiss: Function0<*>, onConfirm: (Any?) -> Any?): @Composable () -> Unit = {
        val name = remember(offer) { runCatching { PartnerLinks.parse(offer).name }.getOrDefault("") }
        AlertDialog(
            onDismissRequest = { onDismiss() },
            confirmButton = { TextButton(onClick = { onConfirm(null) }, enabled = !busy) { Text(stringResource(R.string.bestaetigen)) } },
            dismissButton = { TextButton(onClick = { onDismiss() }) { Text(stringResource(R.string.app_cancel)) } },
            text = { Text(stringResource(R.string.fileSyncer_pairDialog_connectCompanion, name)) },
        )
    }

    /** Pairing runs over the network, so it needs network access. */
    @JvmStatic
    fun isAvailable(context: Context): Boolean =
        context.checkSelfPermission("android.permission.INTERNET") == 0
}
