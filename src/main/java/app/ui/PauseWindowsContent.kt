/*
 * Shows and edits pause windows, each held as start and end minutes of the day. PauseWindowsList
 * copies a chosen window into shared state: startstand gets its position, endstand gets all times
 * flattened, and gesamtdauer and index get its start and end. Its add button instead points
 * startstand one past the last window. PauseWindowsSummary reads that same state, lets time
 * pickers change the start and end minutes, and offers a submit only when startstand names an
 * existing window.
 */
package app.ui

import android.app.TimePickerDialog
import android.content.Context
import android.text.format.DateFormat
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import io.gitlab.sylanor.magnolienotes.R
import io.gitlab.sylanor.magnolienotes.daten.ZeiterfassungStand

/**
 * Lists the windows in stand.pausenfenster. Tapping one loads its position and times into the shared state for
 * editing.
 */
@Composable
internal fun PauseWindowsList(
    inklusive: Boolean,
    startstand: MutableState<Int>,
    endstand: MutableState<List<Int>>,
    gesamtdauer: MutableState<Int>,
    index: MutableState<Int>,
    context: Context,
    stand: ZeiterfassungStand,
) {
    Text(
        text = stringResource(R.string.pausenfenster_titel),
    )
    // The lambda parameter below shadows this list inside the loop.
    val fenster = stand.pausenfenster
    fenster.forEachIndexed { position, fenster ->
        MonthLabelButton(
            title = "${formatMinutesOfDay(context, fenster.start)} – ${formatMinutesOfDay(context, fenster.end)}",
            triggerEnabled = !inklusive,
        ) {
            // Start and end of every window, one after the other.
            startstand.value = position
            // Window i occupies slots 2i and 2i+1, so windows 12:00–12:30 and 15:00–15:15 give
            // [720, 750, 900, 915].
            endstand.value = stand.pausenfenster.flatMap { listOf(it.start, it.end) }
            // These are minutes of the day; 720 stands for 12:00.
            gesamtdauer.value = stand.pausenfenster[position].start
            index.value = stand.pausenfenster[position].end
        }
    }

    // Adding is allowed only while there are fewer than 16 windows.
    MonthLabelButton(
        title = stringResource(R.string.liste_editieren),
        triggerEnabled = !inklusive && fenster.size < 16,
    ) {
        // A position equal to the window count marks a new window; gesamtdauer and index keep
        // whatever they last held.
        startstand.value = stand.pausenfenster.size
        endstand.value = stand.pausenfenster.flatMap { listOf(it.start, it.end) }
    }
}

@Composable
internal fun PauseWindowsSummary(
    inklusive: Boolean,
    startstand: MutableState<Int>,
    endstand: MutableState<List<Int>>,
    gesamtdauer: MutableState<Int>,
    index: MutableState<Int>,
    onPausenfensterAendern: (Int, List<Int>) -> Unit,
    context: Context,
) {
    Column {
        Row(modifier = Modifier.fillMaxWidth()) {
            MonthLabelButton(
                title = "${stringResource(R.string.beginn)}: ${formatMinutesOfDay(context, readStartTime(gesamtdauer))}",
                modifier = Modifier.weight(1f),
                triggerEnabled = !inklusive,
            ) {
                // The picker opens at the stored time, so 750 becomes hour 12 and minute 30, and
                // the chosen time is written back as hour * 60 + minute.
                val minuten = readStartTime(gesamtdauer)
                TimePickerDialog(
                    context,
                    { _, stunde, minute -> gesamtdauer.value = stunde * 60 + minute },
                    minuten / 60,
                    minuten % 60,
                    DateFormat.is24HourFormat(context),
                ).show()
            }
            MonthLabelButton(
                title = "${stringResource(R.string.ende)}: ${formatMinutesOfDay(context, readEndTime(index))}",
                modifier = Modifier.weight(1f),
                triggerEnabled = !inklusive,
            ) {
                // This works the same way as the start picker, but reads and writes index.
                val minuten = readEndTime(index)
                TimePickerDialog(
                    context,
                    { _, stunde, minute -> index.value = stunde * 60 + minute },
                    minuten / 60,
                    minuten % 60,
                    DateFormat.is24HourFormat(context),
                ).show()
            }
        }

        // Only an already existing window can be changed this way.
        if (startstand.value < endstand.value.size / 2) {
            // With two windows endstand has size 4, so size / 2 is 2: positions 0 and 1 show this
            // button, while position 2, a new window, does not.
            MonthLabelButton(
                title = stringResource(R.string.hinzufuegen_eingabe),
                triggerEnabled = !inklusive,
            ) {
                // Only the position and the flattened list reach the callback.
                onPausenfensterAendern(startstand.value, endstand.value)
            }
        }
    }
}
