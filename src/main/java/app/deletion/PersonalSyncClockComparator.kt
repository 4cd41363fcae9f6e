package app.deletion

import io.gitlab.sylanor.magnolienotes.daten.PersonalSyncClock

/** Ordnet die Einträge einer Vektoruhr nach Akteur (wie OrderingFunction 2, 12, 13). */
object PersonalSyncClockComparator : Comparator<PersonalSyncClock> {
    override fun compare(a: PersonalSyncClock, b: PersonalSyncClock): Int = DeletionChecks.compareKeys(a.actorId, b.actorId)
}
