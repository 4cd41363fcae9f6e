package screen

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import app.sync.ActionTask
import app.sync.TaskActionLambda
import app.sync.ReplaceEntryAction
import app.ui.ColorPalette
import app.ui.DateTimePickerLauncher
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import androidx.compose.ui.res.stringResource
import G.h0_2
import io.gitlab.sylanor.magnolienotes.R
import io.gitlab.sylanor.magnolienotes.daten.Ablage
import io.gitlab.sylanor.magnolienotes.daten.ZeitEntwurf
import io.gitlab.sylanor.magnolienotes.daten.Zeiteintrag
import io.gitlab.sylanor.magnolienotes.runBusy
import kotlinx.coroutines.CoroutineScope
import partner.PartnerManager

/**
 * The time entry editor's content: the entry's title, its start and (once it has ended) its end, each
 * picked by date and by time (DateTimePickerLauncher); a picked time the clocks skip or an end before
 * the start shows the error line and is not saved (ActionTask kind 23). Saving replaces the entry (ReplaceEntryAction), deleting puts it into
 * the time entries' trash; each button ends the draft (cancel through TaskActionLambda kind 1: ActionLambda kind 2 in a busy run).
 */
class TimeEditorContent(
    private val zeitEntwurf: ZeitEntwurf,
    private val ablage: Ablage,
    private val scope: CoroutineScope,
    private val context: Context,
    private val manager: PartnerManager,
    private val busyState: h0_2,
) : (PaddingValues, Composer, Int) -> Unit {
    override fun invoke(padding: PaddingValues, composer: Composer, changed: Int) {
        compose({ content(padding) }, composer, changed)
    }

    private val content: @Composable (PaddingValues) -> Unit = { padding ->
        val titel = remember(zeitEntwurf) { mutableStateOf(zeitEntwurf.eintrag.titel) }
        val beginn = remember(zeitEntwurf) { mutableStateOf(zeitEntwurf.eintrag.start) }
        val ende = remember(zeitEntwurf) { mutableStateOf(zeitEntwurf.eintrag.end) }
        val fehler = remember { G.d_2.z(false) as h0_2 }
        Column(Modifier.padding(padding)) {
            OutlinedTextField(value = titel.value, onValueChange = { titel.value = it }, singleLine = true)
            Zeitpunkt(stringResource(2131427963), beginn.value, fehler) { beginn.value = it }
            ende.value?.let { bis -> Zeitpunkt(stringResource(2131427977), bis, fehler) { ende.value = it } }
            if (fehler.value as Boolean) Text(stringResource(2131428011), color = Color(ColorPalette.ERROR_COLOR.toULong()))
            Row {
                TextButton(onClick = TaskActionLambda(ablage, scope, busyState, context, manager)) { Text(stringResource(R.string.app_cancel)) }
                TextButton(onClick = {
                    runBusy(scope, busyState, context, manager) {
                        ablage.aendereZeiterfassung { it.loesche(zeitEntwurf.eintrag.id, System.currentTimeMillis()) }
                        ablage.beendeEntwurf(ablage.entwurf.value)
                    }
                }) { Text(stringResource(R.string.eingang_confirm_delete)) }
                TextButton(onClick = ActionTask({ ZeitEntwurf(zeitEntwurf.eintrag.copy(titel = titel.value, start = beginn.value, end = ende.value)) },
                    { _: ZeitEntwurf, eintrag: Zeiteintrag -> ReplaceEntryAction(ablage, scope, busyState, context, manager)(zeitEntwurf, eintrag) }, fehler, 23)) {
                    Text(stringResource(R.string.app_save))
                }
            }
        }
    }
}

/** A point in time of the entry with its [label]: its date and its time, each a button that opens its picker. */
@Composable
private fun Zeitpunkt(label: String, millis: Long, fehler: h0_2, neu: (Long) -> Unit) {
    val context = LocalContext.current
    val zone = ZoneId.systemDefault()
    val zeit = Instant.ofEpochMilli(millis).atZone(zone)
    Row {
        Text(label)
        TextButton(onClick = { DateTimePickerLauncher(context, zeit, millis, neu, zone, fehler, 0).invoke() }) {
            Text(zeit.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)))
        }
        TextButton(onClick = { DateTimePickerLauncher(context, zeit, millis, neu, zone, fehler, 1).invoke() }) {
            Text(zeit.format(DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)))
        }
    }
}
