package app.ui

import android.content.Context
import android.text.format.DateFormat
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import java.time.LocalTime
import java.time.format.DateTimeFormatter

/** A text button with its [title], as the pause windows and the month form use it. */
@Composable
fun MonthLabelButton(title: String, modifier: Modifier = Modifier, triggerEnabled: Boolean = true, onClick: () -> Unit) =
    TextButton(onClick = onClick, modifier = modifier, enabled = triggerEnabled) { Text(title) }

/** A minute of the day (0 to 1440) as a time of the device's 12- or 24-hour clock; 1440 is the day's end. */
fun formatMinutesOfDay(context: Context, minuten: Int): String =
    if (DateFormat.is24HourFormat(context)) String.format("%02d:%02d", minuten / 60, minuten % 60)
    else LocalTime.of(minuten / 60 % 24, minuten % 60).format(DateTimeFormatter.ofPattern("h:mm a"))

/** The start of the pause window being edited, in minutes of the day. */
fun readStartTime(state: MutableState<Int>): Int = state.value

/** The end of the pause window being edited, in minutes of the day. */
fun readEndTime(state: MutableState<Int>): Int = state.value
