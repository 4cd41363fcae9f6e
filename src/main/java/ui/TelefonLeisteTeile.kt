package ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import app.sync.ScreenContent
import app.sync2.TelefonUiState

/** Die Symbole der Telefonleiste: manuell synchronisieren und das Menü. */
object TelefonSymbole {
    val sync: @Composable () -> Unit = { Icon(Icons.Filled.Refresh, contentDescription = null) }
    val mehr: @Composable () -> Unit = { Icon(Icons.Filled.MoreVert, contentDescription = null) }
}

/**
 * Das Menü der Telefonleiste: ein Eintrag je gekoppeltem Computer, der aktuelle mit Haken (ScreenContent
 * kind 14). Die Wahl schließt das Menü und reicht die Kennung des Computers an [computer].
 */
@Composable
fun TelefonMenue(telefon: TelefonUiState, computer: (String) -> Unit, menueOffen: MutableState<Boolean>, beschreibung: String) {
    for (peer in telefon.pairedComputers) {
        DropdownMenuItem(
            text = { ScreenContent(14, peer, telefon)(G.p_2.of(currentComposer), 0) },
            onClick = {
                menueOffen.value = false
                computer(peer.id)
            },
        )
    }
}
