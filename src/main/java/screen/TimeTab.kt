package screen

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.focusable
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.layout.onPlaced
import app.ui.CurrentMonthProvider
import app.ui.DeferredSaveAction
import app.ui.ProposalAction
import report.MonthReport
import app.error.ErrorFormatter
import app.ui.HtmlViewer
import app.ui.BulkMoveAction
import app.ui.MonthAttendanceContent
import app.ui.MonthDropdownContent
import app.ui.MonthLabelButton
import app.ui.PauseWindowsList
import app.ui.ReminderSettingsContent
import app.ui.ReminderValueSupplier
import io.gitlab.sylanor.magnolienotes.daten.ZeitFeierabendwecker
import app.ui.PauseWindowsSummary
import G.h0_2
import io.gitlab.sylanor.magnolienotes.daten.ZeitPausenfenster
import java.time.YearMonth
import java.time.format.DateTimeFormatter
import java.util.Locale
import androidx.compose.runtime.MutableState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import app.sync.RunWithErrorToastAction
import app.sync.ScreenContent
import androidx.compose.runtime.currentComposer
import kotlinx.coroutines.launch
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.WlanAutomatikEditor
import app.ui.SwitchSupplier
import app.ui.ZeiterfassungScreens
import app.hashing.AppHelpers
import io.gitlab.sylanor.magnolienotes.R
import io.gitlab.sylanor.magnolienotes.daten.Ablage
import io.gitlab.sylanor.magnolienotes.daten.ZeitEntwurf
import io.gitlab.sylanor.magnolienotes.daten.Zeiteintrag
import io.gitlab.sylanor.magnolienotes.daten.ZeiterfassungStand

/**
 * The time tracking tab (6): time tracking on or off (AppHelpers.TimeTrackingScreen), the daily pause windows, and the
 * entries (ZeiterfassungScreens.drawMainScreen: an entry is started, paused and stopped through the first commit's list
 * items, the service follows through RunningTimerEffect; a tap opens an entry in the time entry editor, and the running
 * break's alarm and pending breaks are set in their sections). The end-of-day reminder and the WLAN automation
 * (WlanAutomatikEditor) are set in their own forms.
 * The month report of a month picked among the entries' months (MonthDropdownContent) is printed from its
 * form (MonthAttendanceContent: name, whole month or picked days).
 * The start's focus target [fokusZiel] "tracking" (a notification's time tracking target, the tab chosen) scrolls to the
 * tracking switch and focuses it once it is placed (DeferredSaveAction), then clears the target.
 */
@Composable
@OptIn(ExperimentalFoundationApi::class)
internal fun TimeTab(ablage: Ablage, stand: ZeiterfassungStand, schalter: (Any?) -> Any?, fokusZiel: h0_2) {
    val locale = LocalConfiguration.current.locales[0]
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    val busy = remember { mutableStateOf(false) }
    // Each change is written off the main thread while busy; a failure shows its message (RunWithErrorToastAction).
    val aendere: ((ZeiterfassungStand) -> ZeiterfassungStand) -> Unit = { aenderung ->
        busy.value = true
        scope.launch { RunWithErrorToastAction({}, context, {}, ablage, aenderung, busy)() }
    }
    // The list hands each change with what to read back (a ConstantProvider, which the tab leaves).
    @Suppress("UNCHECKED_CAST")
    val aenderungLesen: (Any?, Any?) -> Unit = { aenderung, _ -> aendere(aenderung as (ZeiterfassungStand) -> ZeiterfassungStand) }
    Column(Modifier.fillMaxSize().padding(16.dp)) {
        // The month shown, kept as its yyyy-MM text (CurrentMonthProvider kind 0: at first the current month).
        @Suppress("UNCHECKED_CAST")
        val monat = remember { MonatAlsText(CurrentMonthProvider(emptyList<YearMonth>(), 0)() as MutableState<String>) }
        val monate = remember { mutableStateOf(false) }
        val monatsFormat = remember(locale) { DateTimeFormatter.ofPattern("LLLL yyyy", locale) }
        val bericht = remember { mutableStateOf(false) }
        val feierabend = remember { mutableStateOf(false) }
        val wlan = remember { mutableStateOf(false) }
        Row {
            Box {
                TextButton(onClick = { monate.value = true }) { ScreenContent(15, monatsFormat, monat.value)(G.p_2.of(currentComposer), 0) }
                DropdownMenu(expanded = monate.value, onDismissRequest = { monate.value = false }) {
                    MonthDropdownContent(stand.eintraege.map { YearMonth.from(it.toLocalDateTime(it.start)) }, YearMonth.now(), monat, monatsFormat, monate)
                }
            }
            TextButton(onClick = { bericht.value = true }) { Text(stringResource(2131428010)) }
        }
        Row {
            TextButton(onClick = { feierabend.value = true }) { Text(stringResource(R.string.feierabendwecker)) }
            TextButton(onClick = { wlan.value = true }) { Text(stringResource(R.string.settings_tracking_wlan_automation)) }
        }
        if (bericht.value) {
            Monatsbericht(stand, monat, monatsFormat, locale, busy.value, context) { bericht.value = false }
        } else if (feierabend.value) {
            Feierabendwecker(stand, busy.value, aenderungLesen, context, locale)
            MonthLabelButton(stringResource(R.string.liste)) { feierabend.value = false }
        } else if (wlan.value) {
            // The WLAN automation's form; its apply takes the new one over while the stored one is unchanged (ActionTask 21: EntryTransform 1).
            Column(Modifier.verticalScroll(rememberScrollState())) {
                WlanAutomatikEditor(stand, busy.value, { alt, neu -> app.sync.ActionTask(neu, aenderungLesen, alt, 21)() }, currentComposer, 0)
                MonthLabelButton(stringResource(R.string.liste)) { wlan.value = false }
            }
        } else {
            // The tracking switch is the start's (SyncActionFunction mode 1: the phone sync follows).
            val sichtbar = remember { BringIntoViewRequester() }
            val fokus = remember { FocusRequester() }
            val platziert = remember { mutableStateOf(false) }
            LaunchedEffect(fokusZiel.value, platziert.value) { DeferredSaveAction(fokusZiel.value as String, "tracking", sichtbar, fokus, { fokusZiel.value = "" }, platziert)(this) }
            Box(Modifier.bringIntoViewRequester(sichtbar).focusRequester(fokus).onPlaced { platziert.value = true }.focusable()) {
                AppHelpers.TimeTrackingScreen(stand, busy.value) { _: Any?, _: Any? -> schalter(!stand.aktiviert) }
            }
            Pausenfenster(stand, busy.value, aendere, context)
            // The entries (ZeiterfassungScreens.drawMainScreen): the chip adds a zero-length entry, an opened one goes to the editor.
            ZeiterfassungScreens.drawMainScreen(stand, busy.value, { eintrag: Zeiteintrag, _: Boolean -> aendere { it.copy(eintraege = it.eintraege + eintrag) } }, "",
                { entwurf: Any? -> ablage.setzeZeitEntwurf(entwurf as ZeitEntwurf) }, { _: Any? -> }, {}, aenderungLesen, G.p_2.of(currentComposer), 0)
        }
    }
}

/** The month state's yyyy-MM text as the month that the dropdown and the report form read and set. */
private class MonatAlsText(private val text: MutableState<String>) : MutableState<YearMonth> {
    override var value: YearMonth
        get() = YearMonth.parse(text.value)
        set(monat) { text.value = monat.toString() }
    override fun component1() = value
    override fun component2(): (YearMonth) -> Unit = { value = it }
}

/**
 * The end-of-day reminder's form (ReminderSettingsContent, its first values from ReminderValueSupplier): on or
 * off, at a time of day or after a duration of work typed as h:mm (at first 480 minutes, as SwitchSupplier's
 * kind 0 shows it), and its two switches; saving writes it when the stored one has not changed meanwhile (ActionTask 18).
 */
@Composable
@Suppress("UNCHECKED_CAST")
private fun Feierabendwecker(stand: ZeiterfassungStand, busy: Boolean, aenderungLesen: (Any?, Any?) -> Unit, context: Context, locale: Locale) {
    val gespeichert = stand.feierabendwecker ?: ZeitFeierabendwecker()
    val werte = remember(gespeichert) { (0..4).map { ReminderValueSupplier(gespeichert, it)() as h0_2 } }
    val dauer = remember(gespeichert) { SwitchSupplier(0, gespeichert, locale)() as MutableState<String> }
    val minuten = ZeitEntwurf.dauerMinuten(dauer.value)?.takeIf { it > 0 }
    val schalter = ZeitFeierabendwecker(primarySetting = werte[3].value as Boolean, secondarySetting = werte[4].value as Boolean)
    val neu = when {
        werte[0].value != true -> schalter
        werte[1].value == true -> schalter.copy(fixedTime = werte[2].value as Int)
        else -> minuten?.let { schalter.copy(otherTime = it) }
    }
    ReminderSettingsContent(
        werte[0] as MutableState<Boolean>, context, busy, werte[2] as MutableState<Int>, dauer, werte[3] as MutableState<Boolean>,
        werte[4] as MutableState<Boolean>, neu, gespeichert,
        { alt, wecker -> app.sync.ActionTask(wecker, aenderungLesen, alt, 18)() },
        werte[1] as MutableState<Boolean>,
    ).Content()
}

/**
 * The month report's form (MonthAttendanceContent): the month among the entries' months (its index is
 * the form's choice), the name on the report, the whole month or picked days; confirming prints the
 * report of those days, "Liste" goes back to the entries with that month.
 */
@Composable
private fun Monatsbericht(stand: ZeiterfassungStand, monat: MutableState<YearMonth>, monatsFormat: DateTimeFormatter, locale: Locale, busy: Boolean, context: Context, zurListe: () -> Unit) {
    val monate = (stand.eintraege.map { YearMonth.from(it.toLocalDateTime(it.start)) } + YearMonth.now()).distinct().sortedDescending()
    val stelle = remember { mutableStateOf(monate.indexOf(monat.value).coerceAtLeast(0)) }
    val gewaehlt = monate.getOrElse(stelle.value) { monate.first() }
    Column(Modifier.verticalScroll(rememberScrollState())) {
        MonthAttendanceContent(
            stand.eintraege.filter { !it.deleted && YearMonth.from(it.toLocalDateTime(it.start)) == gewaehlt }, busy,
            remember { mutableStateOf(false) }, remember { mutableStateOf("") }, locale, gewaehlt, remember { mutableStateOf(emptySet<Int>()) },
            context, stand.pausenfenster, stand,
            { tage, name -> druckeMonatsbericht(context, stand, gewaehlt, locale, tage.map { it.dayOfMonth }.toSet(), name) },
            stelle, { monat.value = gewaehlt; zurListe() }, monatsFormat, remember { mutableStateOf(false) }, monate.map { it.atDay(1) },
            remember { mutableStateOf(0) },
        )
    }
}

/**
 * The month report of [tage] of [monat] with [name], built by ProposalAction's mode 1 (buildReportHtml;
 * a report that cannot be built shows its message) and printed through HtmlViewer.
 */
private fun druckeMonatsbericht(context: Context, stand: ZeiterfassungStand, monat: YearMonth, locale: Locale, tage: Set<Int>, name: String) {
    val drucken: (Any?, Any?) -> Unit = { _, bericht ->
        val b = bericht as MonthReport
        HtmlViewer.showHtml(b.context, b.html, b.strings.title) { Toast.makeText(context, ErrorFormatter.format(context, it), Toast.LENGTH_LONG).show() }
    }
    ProposalAction(monat, context, drucken, G.d_2.z(name) as h0_2, G.d_2.z(false) as h0_2, G.d_2.z(tage) as h0_2, ArrayList(stand.eintraege), stand, locale)()
}

/**
 * The daily pause windows (up to 16): PauseWindowsList picks one or a new one, PauseWindowsSummary
 * edits its start and end and takes a changed one over; a new one is added, a picked one deleted
 * (BulkMoveAction through AppHelpers.commitPauseWindows). The windows are checked and written off the
 * main thread; a window that ends before it starts shows the message.
 */
@Composable
private fun Pausenfenster(stand: ZeiterfassungStand, busy: Boolean, aendere: ((ZeiterfassungStand) -> ZeiterfassungStand) -> Unit, context: Context) {
    val stelle = remember { G.d_2.z(-1) as h0_2 }
    val fenster = remember { G.d_2.z(emptyList<Int>()) as h0_2 }
    val beginn = remember { G.d_2.z(720) as h0_2 }
    val ende = remember { G.d_2.z(750) as h0_2 }
    val uebernehmen: (Any?, Any?) -> Any? = { _, liste ->
        stelle.value = -1
        @Suppress("UNCHECKED_CAST")
        val paare = (liste as List<Int>).chunked(2)
        aendere { it.copy(pausenfenster = paare.map { p -> ZeitPausenfenster(p[0], p[1]).also { f -> f.validate() } }) }
    }
    PauseWindowsList(busy, stelle.real(), fenster.real(), beginn.real(), ende.real(), context, stand)
    if ((stelle.value as Int) >= 0) {
        PauseWindowsSummary(busy, stelle.real(), fenster.real(), beginn.real(), ende.real(), { _, _ -> BulkMoveAction(uebernehmen, stelle, fenster, beginn, ende, 0).invoke() }, context)
        val neu = (stelle.value as Int) >= (fenster.value as List<*>).size / 2
        MonthLabelButton(stringResource(if (neu) R.string.bestaetigen else R.string.eingang_confirm_delete), triggerEnabled = !busy) {
            BulkMoveAction(uebernehmen, stelle, fenster, beginn, ende, if (neu) 0 else 1).invoke()
        }
    }
}
