/*
 * Builds a month form from caller-owned state. A month button opens a dropdown of the dates in
 * tage, and an "all weekdays" toggle decides between the whole month and a checkbox list of single
 * days. A confirm button turns that choice into LocalDate values and hands them to onGesamtdauer
 * along with the typed text. All state is held in MutableState objects owned by the caller, and
 * ausfuehlich switches most controls off.
 */
package app.ui

import android.content.Context
import android.text.format.DateFormat
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.Checkbox
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import io.gitlab.sylanor.magnolienotes.R
import io.gitlab.sylanor.magnolienotes.daten.ZeitPausenfenster
import io.gitlab.sylanor.magnolienotes.daten.ZeiterfassungStand
import java.time.LocalDate
import java.time.YearMonth
import java.time.format.DateTimeFormatter
import java.time.format.DecimalStyle
import java.util.Locale

@Composable
internal fun MonthAttendanceContent(
    eintraege: List<ZeiterfassungManuellEintrag>,
    ausfuehlich: Boolean,
    betrag: MutableState<Boolean>,
    gesamtdauer: MutableState<String>,
    sprache: Locale,
    monat: YearMonth,
    ausgewaehlteTage: MutableState<Set<Int>>,
    context: Context,
    pausenfenster: List<ZeitPausenfenster>,
    stand: ZeiterfassungStand,
    onGesamtdauer: (List<LocalDate>, String) -> Unit,
    gesamtdauerInMinuten: MutableState<Int>,
    onMonatListe: () -> Unit,
    formatter: DateTimeFormatter,
    sperre: MutableState<Boolean>,
    tage: List<LocalDate>,
    standTage: MutableState<Int>,
) {
    Text(
        text = stringResource(R.string.navigiere_zur_liste),
    )
    // The Box anchors the DropdownMenu to the month button, so the menu opens next to it.
    Box {
        MonthLabelButton(
            title = formatter.format(monat.atDay(1)),
            triggerEnabled = !ausfuehlich,
        ) {
            // sperre serves as the menu's expanded flag: it is set here and cleared on dismiss or
            // when an item is picked.
            sperre.value = true
        }
        DropdownMenu(
            expanded = sperre.value,
            onDismissRequest = { sperre.value = false },
        ) {
            // Picking an item stores its zero-based index in tage into gesamtdauerInMinuten rather
            // than a minute count, so the third entry writes 2.
            tage.forEachIndexed { position, tag ->
                DropdownMenuItem(
                    text = { Text(text = formatter.format(tag)) },
                    onClick = {
                        gesamtdauerInMinuten.value = position
                        sperre.value = false
                    },
                )
            }
        }
    }

    // This is only a notice; the rest of the form still renders below it.
    if (eintraege.isEmpty()) {
        Text(
            text = stringResource(R.string.keine_eintraege),
        )
    }

    // Edits go straight into gesamtdauer, and confirm later passes that text to onGesamtdauer.
    MonthTitleField(
        value = gesamtdauer.value,
        label = stringResource(R.string.hinzufuegen_inhalt),
        onValueChange = { gesamtdauer.value = it },
        inklusive = !ausfuehlich,
    )

    // The whole row toggles the checkbox.
    Row(
        modifier =
            Modifier.fillMaxWidth().toggleable(
                value = betrag.value,
                enabled = !ausfuehlich,
                role = Role.Checkbox,
                onValueChange = { betrag.value = it },
            ),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // onCheckedChange is null so clicks are handled only by the row's toggleable, which gives
        // one toggle per tap.
        Checkbox(
            checked = betrag.value,
            onCheckedChange = null,
            enabled = !ausfuehlich,
        )
        Text(
            text = stringResource(R.string.fuer_alle_wochentage),
        )
    }

    // When betrag is true the day list is hidden, but ausgewaehlteTage keeps its contents and
    // confirm ignores them.
    if (!betrag.value) {
        // The locale's best pattern decides the order of weekday, year, month and day, and
        // DecimalStyle gives digits matching sprache. The formatter is rebuilt on each
        // recomposition while the list is shown.
        val monatsformatter =
            DateTimeFormatter
                .ofPattern(
                    DateFormat.getBestDateTimePattern(
                        sprache,
                        "EEEyyyyMMdd",
                    ),
                    sprache,
                ).withDecimalStyle(
                    DecimalStyle.of(sprache),
                )

        // Days are 1-based day-of-month numbers, for example 1..29 for February 2024, and
        // ausgewaehlteTage holds these numbers.
        for (tag in 1..monat.lengthOfMonth()) {
            Row(
                modifier =
                    Modifier.fillMaxWidth().toggleable(
                        value = ausgewaehlteTage.value.contains(tag),
                        enabled = !ausfuehlich,
                        role = Role.Checkbox,
                        onValueChange = SetMembershipAction(tag, G.p0_2(ausgewaehlteTage as State<Any?>)) as (Boolean) -> Unit,
                    ),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Checkbox(
                    checked = ausgewaehlteTage.value.contains(tag),
                    onCheckedChange = null,
                    enabled = !ausfuehlich,
                )
                Text(
                    text = monatsformatter.format(monat.atDay(tag)),
                )
            }
        }
    }

    // The button is enabled only when there is something to send: either all days or at least one
    // picked day.
    MonthActionButton(
        title = stringResource(R.string.bestaetigen),
        triggerEnabled = !ausfuehlich && (betrag.value || ausgewaehlteTage.value.isNotEmpty()),
    ) {
        // Sorting keeps the dates ascending whatever order the days were ticked in, so picks {15,
        // 3} yield the 3rd and then the 15th.
        val tageAuswahl =
            if (betrag.value) (1..monat.lengthOfMonth()).toList() else ausgewaehlteTage.value.sorted()
        onGesamtdauer(tageAuswahl.map { monat.atDay(it) }, gesamtdauer.value)
    }

    // This is disabled in read-only mode or when there are no entries, and it writes the fixed
    // value 1 into the same state the dropdown fills with a day index.
    MonthLabelButton(
        title = stringResource(R.string.zurueck),
        triggerEnabled = if (ausfuehlich) false else eintraege.isNotEmpty(),
    ) {
        gesamtdauerInMinuten.value = 1
    }

    // Unlike the buttons above, this one is given no enabled condition of its own.
    MonthLabelButton(
        title = stringResource(R.string.liste),
    ) {
        onMonatListe()
    }
}
