package app.sync

import io.gitlab.sylanor.magnolienotes.daten.ZeitPausenwecker
import io.gitlab.sylanor.magnolienotes.daten.Zeiteintrag
import io.gitlab.sylanor.magnolienotes.daten.ZeiterfassungStand

/**
 * A change of the stand; kind 25 (PauseAlarmAction, the break alarm's choices) sets the break alarm [alarm] to [minutes]
 * (null: off) while [entry]'s break still runs, as PausenweckerPicker offers it.
 */
class StateUpdateFunction(
    private val entry: Zeiteintrag,
    private val alarm: ZeitPausenwecker,
    private val minutes: Int?,
    private val kind: Int,
) : (ZeiterfassungStand) -> ZeiterfassungStand {
    override fun invoke(stand: ZeiterfassungStand): ZeiterfassungStand =
        if (stand.eintraege.any { it.id == entry.id && stand.isPaused(it, Zeiteintrag.jetzt() / 60_000) }) stand.copy(pausenwecker = alarm.copy(minutes = minutes))
        else stand
}
