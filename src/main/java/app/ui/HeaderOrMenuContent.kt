/*
 * Draws one of two pieces of UI, chosen by variant. A variant of 0 gives a date header row with a
 * bold label and a one-dp divider that fills the rest of the width; any other value gives one
 * dropdown menu item per entry. The three untyped fields change meaning with the variant and are
 * cast during composition, so passing the wrong types throws a ClassCastException there. For 0
 * they are the creation time in milliseconds and the today and yesterday labels; otherwise they
 * are the item list, the selection callback and the menu's expanded state.
 */
package app.ui

import android.text.format.DateFormat
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import io.gitlab.sylanor.magnolienotes.R
import androidx.compose.ui.unit.sp
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class HeaderOrMenuContent(
    private val payload: Any?,
    private val extra: Any?,
    private val extraTwo: Any?,
    private val variant: Int,
) {

    @Composable
    operator fun invoke() {
        when (variant) {
            0 -> {
                val createdAt = payload as Long?
                Row(
                    modifier = Modifier.fillMaxWidth().padding(start = 14.dp, top = 14.dp, bottom = 14.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The label is chosen in this order, and the first match wins: no time, the
                    // same calendar day as today, the same day as yesterday, the same year, then
                    // any other year.
                    val label = when {
                        createdAt == null -> stringResource(R.string.no_date)
                        else -> {
                            // All three calendars use the default time zone and locale, so the day
                            // a note falls on follows the device setting.
                            val today = Calendar.getInstance()
                            // Subtracting one day of year also rolls the year back when needed, so
                            // on 1 January a note from 31 December of the year before still counts
                            // as yesterday, because both year and day are compared.
                            val yesterday = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -1) }
                            val noteCalendar = Calendar.getInstance().apply { timeInMillis = createdAt }

                            when {
                                // Heute
                                noteCalendar.get(Calendar.YEAR) == today.get(Calendar.YEAR) &&
                                    noteCalendar.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR) -> extra as String

                                // Gestern
                                noteCalendar.get(Calendar.YEAR) == yesterday.get(Calendar.YEAR) &&
                                    noteCalendar.get(Calendar.DAY_OF_YEAR) == yesterday.get(Calendar.DAY_OF_YEAR) -> extraTwo as String

                                // Dieses Jahr: "Mittwoch, 16. April"
                                noteCalendar.get(Calendar.YEAR) == today.get(Calendar.YEAR) -> {
                                    // getBestDateTimePattern turns the skeleton of weekday, day
                                    // and full month into the locale's own field order and
                                    // punctuation; the year is left out because it is the current
                                    // one.
                                    val pattern = DateFormat.getBestDateTimePattern(Locale.getDefault(), "EEEEdMMMM")
                                    SimpleDateFormat(pattern, Locale.getDefault()).format(Date(createdAt))
                                }

                                // Anderes Jahr: "Mittwoch, 16. April 2022"
                                else -> {
                                    // Same as the branch above, with the year added to the
                                    // skeleton.
                                    val pattern = DateFormat.getBestDateTimePattern(Locale.getDefault(), "EEEEdMMMMy")
                                    SimpleDateFormat(pattern, Locale.getDefault()).format(Date(createdAt))
                                }
                            }
                        }
                    }
                    Text(
                        text = label,
                        color = AppColors.headerText,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = FontFamily.SansSerif,
                    )
                    // Trennlinie bis zum rechten Rand
                    Spacer(
                        Modifier.padding(start = 10.dp)
                            .weight(1f)
                            .height(1.dp)
                            .background(androidx.compose.ui.graphics.Color(AppColors.divider.toULong()))
                    )
                }
            }

            else -> {
                @Suppress("UNCHECKED_CAST")
                val items = payload as List<Pair<String, Int>>
                @Suppress("UNCHECKED_CAST")
                val onSelect = extra as (String) -> Unit
                @Suppress("UNCHECKED_CAST")
                val expanded = extraTwo as MutableState<Boolean>
                for ((value, labelResId) in items) {
                    // The click lambda is remembered per callback and value, so it is not rebuilt
                    // on each recomposition; it reports the value first and then closes the menu
                    // by setting expanded to false.
                    DropdownMenuItem(
                        text = { Text(stringResource(labelResId)) },
                        onClick = remember(onSelect, value) {
                            {
                                onSelect(value)
                                expanded.value = false
                            }
                        },
                    )
                }
            }
        }
    }
}
