/*
 * Forwards to TimeEntryRow for history[index], passing true as the last argument and the other
 * parameters unchanged in a different order.
 */
package app.ui

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import io.gitlab.sylanor.magnolienotes.daten.Zeiteintrag
import io.gitlab.sylanor.magnolienotes.daten.ZeiterfassungStand
import java.util.Locale

/**
 * history[index] throws when index lies outside history.
 */
@Composable fun LazyItemScope.TimeEntryListItem(
    index: Int,
    history: List<Zeiteintrag>,
    running: ZeiterfassungStand,
    account: Boolean,
    onStop: (Zeiteintrag, Int) -> Unit,
    now: MutableState<Long>,
    context: Context,
    locale: Locale,
    transaction: MutableState<Long>
) = TimeEntryRow(running, account, onStop, now, context, locale, transaction, history[index], true)
