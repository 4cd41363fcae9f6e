package app.ui

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import io.gitlab.sylanor.magnolienotes.R
import io.gitlab.sylanor.magnolienotes.daten.Zeiteintrag
import io.gitlab.sylanor.magnolienotes.daten.ZeiterfassungStand
import java.util.Locale

/**
 * A row of the time entries (TimeEntryListItem, and EintragListItem's mode 1 for the running entry): the entry's title, its
 * start, end, duration and break minutes (TimeEntryDetails); with [stopAction] a running entry offers its stop (onStop with 1),
 * which the running entry's own row leaves to the start/stop item above it.
 */
@Composable
fun TimeEntryRow(
    stand: ZeiterfassungStand,
    busy: Boolean,
    onStop: (Zeiteintrag, Int) -> Unit,
    now: MutableState<Long>,
    context: Context,
    locale: Locale,
    refresh: MutableState<Long>,
    entry: Zeiteintrag,
    stopAction: Boolean,
) = Column(Modifier.fillMaxWidth().padding(vertical = 8.dp)) {
    Text(entry.titel.ifBlank { stringResource(R.string.task_no_title) })
    TimeEntryDetails(entry, stand, entry, locale, stopAction && entry.end == null, busy, onStop, context, now, refresh)
}
