package app.favorites

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.sync2.TelefonUiState
import app.ui.ExportSettings
import app.ui.PhoneSelectionAction
import app.ui.SettingToggleHandler
import controls.SwitchRow
import io.gitlab.sylanor.magnolienotes.R
import io.gitlab.sylanor.magnolienotes.daten.Bestand
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull

/**
 * The current desktop's settings on the phone tab (ScreenContentLambda kind 3 restarts it): its switches, the sync with
 * it and its automatic sync (PhoneSelectionAction kinds 0 and 1), and once it has shared its settings, the three the
 * phone changes (SettingToggleHandler modes 0-2), each handed to [actions].
 */
object FavoriteCategories {
    @Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
    @JvmStatic
    @Composable
    fun Content(telefon: TelefonUiState, bestand: Bestand, actions: ExportSettings) = Column {
        val peer = telefon.peer
        if (peer != null) {
            SwitchRow(stringResource(R.string.computer_abgleich), peer.syncEnabled, PhoneSelectionAction(telefon, actions, 0) as (Boolean) -> Unit)
            SwitchRow(stringResource(R.string.computer_automatisch), telefon.personalAutoWifi, PhoneSelectionAction(telefon, actions, 1) as (Boolean) -> Unit)
            val values = telefon.sharedPreferencesValues
            if (values != null) {
                for ((mode, pair) in listOf("skip_deletions" to R.string.geteilt_ohne_loeschungen, "custom_enabled" to R.string.geteilt_eigener_tab, "time_enabled" to R.string.geteilt_zeiterfassung).withIndex()) {
                    SwitchRow(stringResource(pair.second), (values[pair.first] as? JsonPrimitive)?.booleanOrNull == true, SettingToggleHandler(actions, values, mode) as (Boolean) -> Unit)
                }
            }
        }
    }
}
