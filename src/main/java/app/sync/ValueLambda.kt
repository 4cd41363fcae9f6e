package app.sync

import app.sync2.NamedEntry
import app.ui.BackupSettingsCallbacks
import app.ui.ExportSettings
import io.gitlab.sylanor.magnolienotes.daten.Bestand

/** A switch's new value handed on with what its row was built for; [kind] picks the callback. */
class ValueLambda(private val kind: Int, private val target: Any?, private val arg: Any?) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            // A notebook's switch on the phone screen (ComposeScreenLambda kind 0): its id chosen or not.
            18 -> (target as ExportSettings).onFlagChange("notebook", (arg as NamedEntry).id, value)
            // The notes' trash on or off, keeping its retention (ComposeScreenLambda kind 4).
            24 -> (target as BackupSettingsCallbacks).beiPapierkorbSchalter(value, (arg as Bestand).papierkorbEinstellungen.aufbewahrungTage)
        }
    }
}
