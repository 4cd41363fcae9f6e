package app.common

import androidx.compose.runtime.Composer
import app.crypto.codec.MagnolieEncoder
import io.gitlab.sylanor.magnolienotes.baum.KontaktDaten
import ui.zeitText

/** Display formats of the screens. */
object Formats {
    /** A point in time (milliseconds) as date and time, as the settings show it (ui.zeitText). */
    @JvmStatic
    fun dateTime(ms: Long, composer: Composer): String = zeitText(ms)

    /** A contact's name as the import review heads its group (MagnolieEncoder.displayName). */
    @JvmStatic
    fun displayName(kontakt: KontaktDaten): String = MagnolieEncoder.displayName(kontakt)
}
