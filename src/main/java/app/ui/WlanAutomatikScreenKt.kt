package app.ui

import android.content.Context
import android.content.IntentFilter
import android.location.LocationManager
import android.net.wifi.WifiManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.LocalLifecycleOwner
import app.tracking.service.LocationHelper
import io.gitlab.sylanor.magnolienotes.R
import io.gitlab.sylanor.magnolienotes.daten.ZeitEntwurf
import io.gitlab.sylanor.magnolienotes.daten.ZeitWlanAutomatik
import io.gitlab.sylanor.magnolienotes.daten.ZeiterfassungStand

@Composable
fun WlanAutomatikEditor(
    stand: ZeiterfassungStand,
    zeigeScanAnzeige: Boolean,
    speichern: (ZeitWlanAutomatik) -> Unit,
) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    val k = stand.wlanAutomatik
    val locale = context.resources.configuration.locales.get(0)
    // Keyed on the stored value, so a changed setting resets the edit field. Otherwise the edit
    // survives configuration changes.
    val aktiv = rememberSaveable(k.aktiv) { mutableStateOf(k.aktiv) }
    val ssid = rememberSaveable(k.ssid) { mutableStateOf(k.ssid) }
    // Formatted with the first configured locale, so digits match what the user types back in.
    val minutenText = rememberSaveable(k.minuten) { mutableStateOf(String.format(locale, "%d", k.minuten)) }
    val berechtigungAngefragt = rememberSaveable { mutableStateOf(false) }
    // Read once at first composition. Resume events and a granted permission refresh it.
    val aktuelleSsid = remember { mutableStateOf(LocationHelper.currentWlan(context)) }
    val wlanListe = remember { mutableStateOf(emptyList<String>()) }
    // Any answer marks the request as asked. A denial switches the local toggle off.
    val berechtigungStarter = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { antwort ->
        val erteilt = antwort[android.Manifest.permission.ACCESS_FINE_LOCATION] == true
        berechtigungAngefragt.value = true
        if (erteilt) {
            refreshState(context, aktuelleSsid, wlanListe)
        } else {
            aktiv.value = false
        }
    }
    // WLAN-Daten beim Zurückkehren in den Vordergrund neu einlesen
    DisposableEffect(context, lifecycleOwner) {
        // Und bei Suchergebnissen, WLAN- und Standortwechseln (UpdateReceiver)
        val receiver = UpdateReceiver(context, G.p0_2(aktuelleSsid), G.p0_2(wlanListe))
        context.registerReceiver(receiver, IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION).apply {
            addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
            addAction(LocationManager.MODE_CHANGED_ACTION)
        })
        val observer = ResumeObserver(context, aktuelleSsid, wlanListe)
        // Adding the observer to an already resumed lifecycle replays ON_RESUME, so the data also
        // refreshes right away.
        lifecycleOwner.lifecycle.addObserver(observer)
        // Removed on dispose or when the owner changes, so a stale screen never gets events.
        ReceiverDisposable(context, receiver, lifecycleOwner, observer)
    }
    // Aktuelle Eingaben als geprüfter Entwurf, null bei ungültiger Eingabe
    val entwurf = runCatching {
        k.copy(
            aktiv = aktiv.value,
            ssid = ssid.value,
            minuten = ZeitEntwurf.normalisiereZahl(minutenText.value).trim().toInt(),
        ).also { it.pruefe() }
    }.getOrNull()
    ComposeGroups.SettingsSection(stringResource(R.string.settings_tracking_wlan_automation)) {
        WlanAutomatikInhalt(
            ssid,
            zeigeScanAnzeige,
            context,
            berechtigungAngefragt,
            berechtigungStarter,
            minutenText,
            entwurf,
            k,
            speichern,
            aktiv,
            aktuelleSsid,
            wlanListe,
        )
    }
}

fun refreshState(
    context: Context,
    aktuelleSsid: MutableState<String?>,
    wlanListe: MutableState<List<String>>,
) {
    aktuelleSsid.value = LocationHelper.currentWlan(context)
    wlanListe.value = LocationHelper.nearbyWlans(context)
}
