/*
 * Builds a state-update function: aktion 0 records the entry's start, and any other value records
 * its stop at the current wall-clock time.
 */
package app.ui

import io.gitlab.sylanor.magnolienotes.daten.Zeiteintrag
import io.gitlab.sylanor.magnolienotes.daten.ZeiterfassungStand

class TimeStampAction(private val eintrag: Zeiteintrag, private val aktion: Int) : (ZeiterfassungStand) -> ZeiterfassungStand {
    override fun invoke(stand: ZeiterfassungStand): ZeiterfassungStand {
        return if (aktion == 0) {
            stand.recordStart(eintrag)
        } else {
            stand.recordStop(eintrag, System.currentTimeMillis())
        }
    }
}
