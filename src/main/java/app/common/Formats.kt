package app.common

import androidx.compose.runtime.Composer
import java.text.DateFormat
import java.util.Date

/** Display formats of the screens. */
object Formats {
    /** A point in time (milliseconds) as date and time, as the settings show it. */
    @JvmStatic
    fun dateTime(ms: Long, composer: Composer): String =
        DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(Date(ms))
}
