/*
 * Builds the WLAN automation form from the stored settings. Each input lives in saveable state
 * keyed on its stored value, so edits survive recreation but reset when the stored value changes.
 * Location permission is requested through a launcher, a disposable effect keeps the current and
 * nearby networks up to date, and the inputs become a checked draft on every composition. The form
 * state, the draft and the stored settings all go to WlanAutomatikInhalt inside one settings
 * section, followed by the line showing the automation window.
 */
@file:JvmName("WlanAutomatikScreenKt")

package app.ui

import android.content.Context
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.LocalLifecycleOwner
import app.sync.PeerActionLambda
import app.tracking.service.LocationHelper
import io.gitlab.sylanor.magnolienotes.R
import io.gitlab.sylanor.magnolienotes.daten.ZeitEntwurf
import io.gitlab.sylanor.magnolienotes.daten.ZeitWlanAutomatik
import io.gitlab.sylanor.magnolienotes.daten.ZeiterfassungStand

/** The WLAN automation's form; "übernehmen" hands the stored and the new one to [speichern]. ContentDispatchAction kind 2 is its restart. */
fun WlanAutomatikEditor(
    stand: ZeiterfassungStand,
    zeigeScanAnzeige: Boolean,
    speichern: (ZeitWlanAutomatik, ZeitWlanAutomatik) -> Unit,
    composer: Composer,
    changed: Int,
) = restarted(-1759473920, composer, ContentDispatchAction(stand, zeigeScanAnzeige, speichern, changed, 2)) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    val k = stand.wlanAutomatik
    // The first configured locale formats both the minutes and the window, so the digits follow
    // the device's language.
    val locale = context.resources.configuration.locales.get(0)
    val aktiv = rememberSaveable(k.aktiv) { mutableStateOf(k.aktiv) }
    val ssid = rememberSaveable(k.ssid) { mutableStateOf(k.ssid) }
    val minutenText = rememberSaveable(k.minuten) { mutableStateOf(String.format(locale, "%d", k.minuten)) }
    // The automation's window, as it holds it (ZeitWlanResolver: 0 its start, 1 its end, in minutes of the day).
    val fenster = remember(k) { (0..1).map { (ZeitWlanResolver(k, it)() as G.h0_2).value as Int }.map { String.format(locale, "%d:%02d", it / 60, it % 60) } }
    // Set once the permission dialog returns, whatever the answer was.
    val berechtigungAngefragt = rememberSaveable { mutableStateOf(false) }
    // Read once on first composition; later values come from refreshState and from the lifecycle
    // effect.
    val aktuelleSsid = remember { mutableStateOf(LocationHelper.currentWlan(context)) }
    val wlanListe = remember { mutableStateOf(emptyList<String>()) }
    // Only the fine location grant counts. A denial switches the form's aktiv input off, which
    // changes only the form state until it is saved.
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
    // Und bei Suchergebnissen, WLAN- und Standortwechseln: PeerActionLambda kind 10 registriert
    // UpdateReceiver und ResumeObserver (ein bereits fortgesetzter Lebenszyklus liefert ON_RESUME
    // sofort nach) und gibt ReceiverDisposable zurück, das beide wieder abmeldet.
    @Suppress("UNCHECKED_CAST")
    DisposableEffect(
        context,
        lifecycleOwner,
        effect = PeerActionLambda(context, lifecycleOwner, G.p0_2(aktuelleSsid), G.p0_2(wlanListe)) as DisposableEffectScope.() -> DisposableEffectResult,
    )
    // Aktuelle Eingaben als geprüfter Entwurf, null bei ungültiger Eingabe
    val entwurf = runCatching {
        // The copy keeps all of k's other fields. If the minutes text is not an Int after
        // normalisiereZahl and trim, toInt throws; pruefe may also throw, and runCatching turns
        // either failure into a null draft.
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
        // The window values are minutes of the day, shown as hours and two-digit minutes, so 510
        // reads 8:30 and 75 reads 1:15.
        androidx.compose.material3.Text(stringResource(R.string.wlan_automatik_fenster, fenster[0], fenster[1]))
    }
}

/**
 * Re-reads the connected network and the nearby list; writing the two states recomposes everything
 * that reads them.
 */
fun refreshState(
    context: Context,
    aktuelleSsid: MutableState<String?>,
    wlanListe: MutableState<List<String>>,
) {
    aktuelleSsid.value = LocationHelper.currentWlan(context)
    wlanListe.value = LocationHelper.nearbyWlans(context)
}
