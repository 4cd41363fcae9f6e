/*
 * Fills an open dropdown with one item per month, newest first. A click stores the chosen month
 * and closes the menu.
 */
package app.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import java.time.YearMonth
import java.time.format.DateTimeFormatter

/**
 * initialMonth and the current month are always listed, and distinct drops repeats. So months
 * March and January, with initialMonth March and now May, give the items May, March, January.
 */
@Composable
fun ColumnScope.MonthDropdownContent(
    months: List<YearMonth>,
    initialMonth: YearMonth,
    selectedMonthState: MutableState<YearMonth>,
    formatter: DateTimeFormatter,
    menuExpanded: MutableState<Boolean>
) {
    (months + initialMonth + YearMonth.now())
        .distinct()
        .sortedDescending()
        .forEach { month ->
            DropdownMenuItem(
                text = { Text(month.format(formatter)) },
                onClick = {
                    selectedMonthState.value = month
                    menuExpanded.value = false
                }
            )
        }
}
