package io.gitlab.sylanor.magnolienotes.daten

import app.deletion.HashUtils
import app.deletion.StampOutcome
import java.time.ZoneId
import kotlinx.serialization.Serializable

@Serializable
data class ZeitSteuerBefehl(
    val operationId: String,
    val action: String,
    val expectedRevision: String,
    val entryId: String = "",
    val activity: String = "",
    val note: String = "",
) {
    /** Wirft IllegalArgumentException, wenn ein Feld ungültig ist. */
    fun validate() {
        require(HashUtils.isUuid(operationId))
        require(action in setOf("start", "pause", "resume", "finish"))
        require(HashUtils.hashRegex.matches(expectedRevision))
        // A "start" must leave entryId empty, while pause, resume and finish must name the entry
        // by UUID.
        require(if (action == "start") entryId.isEmpty() else HashUtils.isUuid(entryId))
        require(activity.length <= 120 && note.length <= 20000)
        // Only "start" may carry an activity or a note; every other action must leave both empty.
        require(action == "start" || (activity.isEmpty() && note.isEmpty()))
    }

    /**
     * Wendet den Befehl zur Zeit [jetzt] auf [stand] an, wie die Zeiterfassung es tut: start beginnt einen Eintrag
     * (recordStart), pause und resume beginnen und beenden die Pause des laufenden Eintrags [entryId], finish beendet
     * ihn (recordStop); das Gerät [geraet] zählt ihn in der Uhr des Eintrags. Ein [frueher]er Beleg derselben
     * operationId macht ihn zur Wiederholung ohne Änderung. Wirft IllegalStateException mit dem Fehlercode.
     */
    fun anwenden(stand: ZeiterfassungStand, frueher: ZeitSteuerBeleg?, peerKeyHash: String, requestHash: String, restoreEpoch: String, geraet: String, jetzt: Long): StampOutcome {
        if (frueher != null) {
            check(frueher.peerKeyHash == peerKeyHash && frueher.requestHash == requestHash) { "conflict" }
            return StampOutcome(stand, frueher, true)
        }
        val laufend = stand.eintraege.firstOrNull { !it.deleted && it.end == null }
        val neu = if (action == "start") {
            check(laufend == null) { "already_running" }
            stand.recordStart(Zeiteintrag(Ablage.kennung(), jetzt, calculationTz = ZoneId.systemDefault().id, titel = activity, note = note))
        } else {
            val eintrag = laufend?.takeIf { it.id == entryId } ?: error("no_running_entry")
            when (action) {
                "pause" -> stand.startEntry(eintrag, jetzt)
                "resume" -> stand.finishEntry(eintrag, jetzt)
                else -> stand.recordStop(eintrag, jetzt)
            }.also { check(it != stand) { "conflict" } }
        }
        val id = if (action == "start") neu.eintraege.last().id else entryId
        val uhr = neu.eintraege.first { it.id == id }.clock.let { it + (geraet to (it[geraet] ?: 0L) + 1) }
        val beleg = ZeitSteuerBeleg(operationId, peerKeyHash, requestHash, restoreEpoch, action, id, uhr, jetzt).also { it.validate() }
        return StampOutcome(neu.copy(eintraege = neu.eintraege.map { if (it.id == id) it.copy(clock = uhr) else it }), beleg, false)
    }
}
