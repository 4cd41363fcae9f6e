package app.ui

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.sync.ButtonContentComposable
import app.sync.PeerActionLambda
import app.tracking.service.StringHolder
import io.gitlab.sylanor.magnolienotes.R
import io.gitlab.sylanor.magnolienotes.daten.ZeitWlanAutomatik

/**
 * Der Inhalt der WLAN-Automatik (WlanAutomatikEditor): der Schalter (eingeschaltet erst mit der
 * Standortfreigabe, PeerActionLambda Art 11), das Netz (getippt, das verbundene
 * oder eines aus der Nähe, SwitchSupplier Art 2), die Suche nach Netzen mit der Standortfreigabe (ButtonContentComposable
 * Modus 1) und die Minuten; "übernehmen" gibt den gespeicherten und einen gültigen, geänderten [entwurf] an [speichern].
 * [beschaeftigt] ist der Schalter, den der Aufrufer als zeigeScanAnzeige übergibt (wie
 * ContentDispatchAction sein enabled): solange er gilt, wird nichts gespeichert.
 */
@Composable
@Suppress("UNCHECKED_CAST")
internal fun WlanAutomatikInhalt(
    ssid: MutableState<String>,
    beschaeftigt: Boolean,
    context: Context,
    berechtigungAngefragt: MutableState<Boolean>,
    berechtigungStarter: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>,
    minutenText: MutableState<String>,
    entwurf: ZeitWlanAutomatik?,
    gespeichert: ZeitWlanAutomatik,
    speichern: (ZeitWlanAutomatik, ZeitWlanAutomatik) -> Unit,
    aktiv: MutableState<Boolean>,
    aktuelleSsid: MutableState<String?>,
    wlanListe: MutableState<List<String>>,
) {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(stringResource(R.string.wlan_automatik_aktiv), Modifier.weight(1f))
        // Switching on asks for the location permission first (PeerActionLambda kind 11).
        Switch(checked = aktiv.value, onCheckedChange = {
            PeerActionLambda(context, G.p0_2(berechtigungAngefragt as State<Any?>), c.i_2(berechtigungStarter as ManagedActivityResultLauncher<Any?, Any?>), G.p0_2(aktiv as State<Any?>))(it)
        })
    }
    OutlinedTextField(ssid.value, { ssid.value = it }, Modifier.fillMaxWidth(), label = { Text(stringResource(R.string.wlan_automatik_ssid)) }, singleLine = true)
    aktuelleSsid.value?.let { netz ->
        TextButton(onClick = { SwitchSupplier(2, StringHolder(netz), G.p0_2(ssid as State<Any?>))() }) { Text(stringResource(R.string.wlan_automatik_verbunden, netz)) }
    }
    TextButton(onClick = ButtonContentComposable(
        context, berechtigungAngefragt, c.i_2(berechtigungStarter as ManagedActivityResultLauncher<Any?, Any?>),
        aktuelleSsid as Any as MutableState<String>, wlanListe as Any as MutableState<String>,
    )) { Text(stringResource(R.string.wlan_automatik_suchen)) }
    wlanListe.value.forEach { netz -> TextButton(onClick = { SwitchSupplier(2, StringHolder(netz), G.p0_2(ssid as State<Any?>))() }) { Text(netz) } }
    OutlinedTextField(minutenText.value, { minutenText.value = it }, Modifier.fillMaxWidth(), label = { Text(stringResource(R.string.wlan_automatik_minuten)) }, singleLine = true)
    TextButton(onClick = { entwurf?.let { speichern(gespeichert, it) } }, enabled = !beschaeftigt && entwurf != null && entwurf != gespeichert) {
        Text(stringResource(R.string.sync_changes_apply))
    }
}
