package app.deletion

import io.gitlab.sylanor.magnolienotes.daten.Bestand
import io.gitlab.sylanor.magnolienotes.daten.PersonalDeletionProposal
import io.gitlab.sylanor.magnolienotes.daten.PersonalSyncClock

/** Prüfungen, mit denen DeletionResolver einen Löschvorschlag bewertet, und der Schlüsselvergleich der Sortierungen. */
object DeletionChecks {
    /** Feste Schlüsselreihenfolge der Sortierungen (OrderingFunction). */
    fun compareKeys(a: String, b: String): Int = CollatorHolder.comparator.compare(a, b)

    /** Die eigene Kennung des Notizbuchs mit der kanonischen Kennung [id], oder null, wenn es fehlt. */
    fun notebookIdOf(input: Bestand, id: String, kind: String): String? =
        input.notizbuecher.firstOrNull { CanonicalId.forItem(input.personalSync, it.id, kind) == id }?.id

    /** Das vorgeschlagene Objekt liegt im Bestand vor (Anhänge in ihrer Notiz). */
    fun isDeletable(input: Bestand, proposal: PersonalDeletionProposal): Boolean {
        val ps = input.personalSync
        return when (proposal.kind) {
            "note" -> input.notizen.any { CanonicalId.forItem(ps, it.id, "note") == proposal.id }
            "task" -> input.aufgaben.any { it.id == proposal.id }
            "notebook" -> notebookIdOf(input, proposal.id, "notebook") != null
            "attachment" -> input.notizen.any { n ->
                CanonicalId.forItem(ps, n.id, "note") == proposal.parentId &&
                    n.anhaenge.any { CanonicalId.forAttachment(ps, proposal.parentId, it.id) == proposal.id }
            }
            else -> false
        }
    }

    /**
     * Vergleicht die Vektoruhren [local] und [other]: "equal", "dominated" (other hat alles von
     * local und mehr), "dominates" oder "concurrent". Eine Uhr mit leerem oder doppeltem Akteur
     * oder negativem Zähler wirft.
     */
    fun clockRelation(local: List<PersonalSyncClock>, other: List<PersonalSyncClock>): String {
        val a = counters(local)
        val b = counters(other)
        val actors = a.keys + b.keys
        val less = actors.any { (a[it] ?: 0L) < (b[it] ?: 0L) }
        val greater = actors.any { (a[it] ?: 0L) > (b[it] ?: 0L) }
        return when {
            less && greater -> "concurrent"
            less -> "dominated"
            greater -> "dominates"
            else -> "equal"
        }
    }

    private fun counters(clock: List<PersonalSyncClock>): Map<String, Long> {
        require(clock.all { it.actorId.isNotBlank() && it.counter >= 0 })
        require(clock.map { it.actorId }.toSet().size == clock.size)
        return clock.associate { it.actorId to it.counter }
    }
}
