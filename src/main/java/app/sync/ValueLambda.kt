package app.sync

import androidx.compose.runtime.MutableState
import app.sync2.NamedEntry
import app.ui.BackupSettingsCallbacks
import app.ui.ContactActionHandlers
import app.ui.ExportSettings
import io.gitlab.sylanor.magnolienotes.daten.Bestand

/** A switch's or field's new value handed on with what its row was built for; [kind] picks the callback. */
@Suppress("UNCHECKED_CAST")
class ValueLambda(private val kind: Int, private val target: Any?, private val arg: Any?) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            // A notebook's switch on the phone screen (ComposeScreenLambda kind 0): its id chosen or not.
            18 -> (target as ExportSettings).onFlagChange("notebook", (arg as NamedEntry).id, value)
            // The own name in the tree (ComposeScreenLambda kind 1): into the name state, then to the partner page's beiName.
            19 -> {
                (arg as MutableState<Any?>).value = value
                (target as ContactActionHandlers).beiName(value)
            }
            // The notes' trash on or off, keeping its retention (ComposeScreenLambda kind 4).
            24 -> (target as BackupSettingsCallbacks).beiPapierkorbSchalter(value, (arg as Bestand).papierkorbEinstellungen.aufbewahrungTage)
        }
    }
}
