package app.sync

import app.ui.BackupSettingsCallbacks
import io.gitlab.sylanor.magnolienotes.daten.Bestand

/** A switch's new value handed on, by kind: 24 the notes' trash on or off, keeping its retention (ComposeScreenLambda kind 4). */
class ValueLambda(private val kind: Int, private val target: Any?, private val value: Any?) : (Any?) -> Unit {
    override fun invoke(on: Any?) {
        when (kind) {
            24 -> (target as BackupSettingsCallbacks).beiPapierkorbSchalter(on, (value as Bestand).papierkorbEinstellungen.aufbewahrungTage)
        }
    }
}
