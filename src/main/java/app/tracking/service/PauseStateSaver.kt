/*
 * Saves the pause state through PauseStateStore.update and, when the service is paused with no
 * running entry, also calls ZeitDienst.onPausedWithoutEntry. An IOException from either step is
 * logged, not thrown.
 */
package app.tracking.service

import android.util.Log
import io.gitlab.sylanor.magnolienotes.daten.Zeiteintrag
import io.gitlab.sylanor.magnolienotes.zeit.ZeitDienst
import java.io.IOException

class PauseStateSaver(
    private val service: ZeitDienst,
    private val pausiert: Boolean,
    private val laufenderEintrag: Zeiteintrag?,
) {

    fun save() {
        try {
            PauseStateStore.update(service)
            // Runs only after the update succeeded, since an IOException from the update skips
            // this step.
            if (pausiert && laufenderEintrag == null) {
                ZeitDienst.onPausedWithoutEntry(service)
            }
        } catch (error: IOException) {
            // Der nächste Tick versucht die Schreibfolge erneut.
            Log.w("ZeitDienst", "Pause state could not be saved; retry on next tick", error)
        }
    }
}
