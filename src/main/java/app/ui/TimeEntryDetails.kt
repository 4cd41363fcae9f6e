/*
 * Shows a time entry as LabelValueRow pairs for start, end, duration and minutes, then its note
 * and optional chips that stop it or act on its children.
 */
package app.ui

import android.content.Context
import android.text.format.DateFormat
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import components.InfoRow as LabelValueRow
import app.hashing.AppHelpers.ToggleChip
import app.sync.ActionTask
import io.gitlab.sylanor.magnolienotes.daten.Zeiteintrag
import io.gitlab.sylanor.magnolienotes.daten.ZeiterfassungStand
import java.text.NumberFormat
import java.time.ZoneId
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import D.r1_2

@Composable fun TimeEntryDetails(
    entry: Zeiteintrag,
    time: ZeiterfassungStand,
    stand: Zeiteintrag,
    locale: Locale?,
    action: Boolean,
    busy: Boolean,
    onStop: (Zeiteintrag, Int) -> Unit,
    context: Context,
    now: MutableState<Long>,
    refresh: MutableState<Long>
) {
    // Both formatters get this zone, so times are shown in entry.zoneId and not in the device
    // default.
    val zone = TimeZone.getTimeZone(ZoneId.of(entry.zoneId))
    // start and end are kept in epoch milliseconds.
    val startClock = entry.start
    val format = DateFormat.getDateFormat(context).also { it.timeZone = zone }
    val clock = DateFormat.getTimeFormat(context).also { it.timeZone = zone }
    
    LabelValueRow(stringResource(2131427963), "${format.format(Date(startClock))} \u00b7 ${clock.format(Date(startClock))}", null)
    
    // When end is null, isRunning at now.value picks one of two resource strings; otherwise end is
    // formatted like the start row.
    val endValue = entry.end?.let { "${format.format(Date(it))} \u00b7 ${clock.format(Date(it))}" } ?: stringResource(if (time.isRunning(entry, now.value)) 2131428000 else 2131427988)
    
    LabelValueRow(stringResource(2131427977), endValue, null)
    
    // Duration and minutes come from stand, not entry, and recompose whenever now changes;
    // locale!! throws if locale is null.
    LabelValueRow(stringResource(2131427985), Zeiteintrag.formatDuration(stand.duration(now.value), locale!!), null)
    
    // For example, 1234 minutes reads 1,234 under Locale.US.
    LabelValueRow(stringResource(2131427999), NumberFormat.getIntegerInstance(locale).format(stand.minutes(now.value)), null)
    
    if (entry.note.isNotBlank()) r1_2.b(entry.note, Modifier.padding(vertical = 6.dp))
    
    // onStop receives 1 as its second argument.
    if (action) ToggleChip(stringResource(2131427987), enabled = !busy) { onStop(entry, 1) }
    
    // A missing entry.id key yields an empty list, which hides the children chip.
    val children = time.childrenOf[entry.id].orEmpty()
    
    // The ActionTask is kept across recompositions until time or entry changes.
    if (children.isNotEmpty()) ToggleChip(stringResource(2131427468), enabled = !busy, onClick = remember(time, entry) {
        ActionTask(entry, time, refresh, 26)
    })
}
