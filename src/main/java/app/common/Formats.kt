package app.common

import androidx.compose.runtime.Composer
import ui.zeitText

/** Display formats of the screens. */
object Formats {
    /** A point in time (milliseconds) as date and time, as the settings show it (ui.zeitText). */
    @JvmStatic
    fun dateTime(ms: Long, composer: Composer): String = zeitText(ms)
}
