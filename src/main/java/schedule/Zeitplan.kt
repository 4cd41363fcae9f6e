package schedule

import androidx.compose.runtime.Composable
import app.format.formatDateTime

/** Ein Abstand geplanter Läufe; ohne Dauer ([durationMillis] null) gibt es keinen nächsten Lauf. */
interface ScheduleInterval {
    val durationMillis: Long?
}

/** Stand eines geplanten Laufs: sein letzter Lauf, sein Abstand und sein Ziel. */
data class ScheduleStatus(val lastRun: Long?, val interval: ScheduleInterval, val target: String)

/** Datum und Uhrzeit von [millis] (app.format.formatDateTime). */
@Composable
fun formatTimestamp(millis: Long): String = formatDateTime(millis)
