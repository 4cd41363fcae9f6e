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
 * A row of the time entries (TimeEntryListItem): the entry's title and, with [details], its start, end,
 * duration and break minutes (TimeEntryDetails); a running entry offers its stop (onStop with 1).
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
    details: Boolean,
) = Column(Modifier.fillMaxWidth().padding(vertical = 8.dp)) {
    Text(entry.titel.ifBlank { stringResource(R.string.task_no_title) })
    if (details) TimeEntryDetails(entry, stand, entry, locale, entry.end == null, busy, onStop, context, now, refresh)
}
