package app.ui

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import io.gitlab.sylanor.magnolienotes.daten.ZeitEntwurf
import io.gitlab.sylanor.magnolienotes.daten.Zeiteintrag
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Locale
import ui.AbbrechenKnopf
import ui.EinstellungsTexte

/** The time entry editor's screen (EntryScreenContent; DraftEditContent calls it again with its arguments). */
object ScheduleEditor {
    /**
     * The editor ZeitEntwurfEditorComposable of [entwurf] in the entry's zone: [oeffentlicherSchrittSetzen] supplies the
     * current draft, [entfernungAufloesenAktion] takes a changed one, [aufgabeMitEintragAktion] cancels,
     * [uebernehmeGeoEntwurf] saves the checked entry, and [uebernehmeGewaehrtenOrt] deletes it once its delete is confirmed.
     */
    @JvmStatic
    @Composable
    @Suppress("UNCHECKED_CAST")
    fun drawEntwurfEditor(
        entwurf: ZeitEntwurf,
        oeffentlicherSchrittSetzen: () -> Any?,
        beschaeftigt: Boolean,
        entfernungAufloesenAktion: (ZeitEntwurf) -> Unit,
        aufgabeMitEintragAktion: () -> Unit,
        uebernehmeGeoEntwurf: (ZeitEntwurf, Zeiteintrag) -> Unit,
        uebernehmeGewaehrtenOrt: (ZeitEntwurf) -> Unit,
    ) {
        val id = entwurf.eintrag.id
        val fehler = remember(id) { G.d_2.z(false) }
        val loeschen = remember(id) { G.d_2.z(false) }
        val jetzt = remember(id) { G.d_2.z(Zeiteintrag.jetzt()) }
        Column(Modifier.verticalScroll(rememberScrollState()).padding(16.dp)) {
            ZeitEntwurfEditorComposable(
                entwurf, entfernungAufloesenAktion, oeffentlicherSchrittSetzen as () -> ZeitEntwurf, beschaeftigt, entwurf.eintrag,
                Locale.getDefault(), fehler as MutableState<Boolean>, uebernehmeGeoEntwurf as (Any?, Any?) -> Unit, aufgabeMitEintragAktion,
                loeschen as MutableState<Boolean>, ZoneId.of(entwurf.eintrag.calculationTz), LocalContext.current, jetzt as MutableState<Long>,
            )()
        }
        if (loeschen.value == true) {
            AlertDialog(
                onDismissRequest = { loeschen.value = false },
                title = EinstellungsTexte.loeschenTitel,
                text = EinstellungsTexte.loeschenText,
                confirmButton = {
                    TextButton(onClick = { loeschen.value = false; uebernehmeGewaehrtenOrt(entwurf) }, enabled = !beschaeftigt) { Text(stringResource(2131427661)) }
                },
                dismissButton = { AbbrechenKnopf { loeschen.value = false } },
            )
        }
    }
}

/**
 * A point in time of the draft with its [label]: its date and its time in [zone], each a button that opens its picker
 * (DateTimePickerLauncher; a skipped time sets [fehler]); without [millis] the pickers begin at [jetzt].
 */
@Composable
fun drawDateTimePicker(
    zone: ZoneId,
    context: Context,
    jetzt: MutableState<Long>,
    beschaeftigt: Boolean,
    fehler: MutableState<Boolean>,
    label: String,
    millis: Long?,
    neu: (Long) -> Unit,
) {
    val wert = millis ?: jetzt.value
    val zeit = Instant.ofEpochMilli(wert).atZone(zone)
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(label)
        TextButton(onClick = { DateTimePickerLauncher(context, zeit, wert, neu, zone, fehler as G.h0_2, 0).invoke() }, enabled = !beschaeftigt) {
            Text(zeit.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)))
        }
        TextButton(onClick = { DateTimePickerLauncher(context, zeit, wert, neu, zone, fehler as G.h0_2, 1).invoke() }, enabled = !beschaeftigt) {
            Text(zeit.format(DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)))
        }
    }
}
