/*
 * Moves notes, notebooks, tasks and attachments between a Bestand's live lists and its trash list
 * (papierkorb), and restores them from it. Each trash call returns a new Bestand with the item
 * removed and a snapshot entry added through appendEntry, so each entry holds exactly one payload.
 * restoreEntry puts that payload back only when nothing conflicts. If the sync record for the item
 * is marked "deleted", it also flips the record to "restored", advances the sync clock and queues
 * a restoration request. purgeExpired drops malformed entries and those older than the retention
 * period.
 */
package app.deletion

import io.gitlab.sylanor.magnolienotes.daten.Anhang
import io.gitlab.sylanor.magnolienotes.daten.Aufgabe
import io.gitlab.sylanor.magnolienotes.daten.Bestand
import io.gitlab.sylanor.magnolienotes.daten.Notiz
import io.gitlab.sylanor.magnolienotes.daten.Notizbuch
import io.gitlab.sylanor.magnolienotes.daten.PapierkorbEintrag
import io.gitlab.sylanor.magnolienotes.daten.PersonalSyncClock
import java.util.UUID

internal object TrashManager {
    /**
     * When the trash is switched off, the new entry is discarded and the old list is returned.
     * Otherwise the entry goes at the end and only the last 3,000 entries are kept, so the oldest
     * by list position fall off first.
     */
    fun appendEntry(bestand: Bestand, eintrag: PapierkorbEintrag): List<PapierkorbEintrag> =
        if (bestand.papierkorbEinstellungen.aktiv) (bestand.papierkorb + eintrag).takeLast(3_000) else bestand.papierkorb

    fun purgeExpired(input: Bestand): Bestand {
        val nun = System.currentTimeMillis()
        val tage = input.papierkorbEinstellungen.aufbewahrungTage
        val eintrage =
            input.papierkorb
                .filter {
                    // An entry survives only if its kind is known, its time is not negative and
                    // exactly one of its four payloads is set. Attachments also need a parent note
                    // id, which restoreEntry needs to find the note again.
                    it.art in setOf("note", "task", "notebook", "attachment") &&
                        it.loeschMs >= 0 &&
                        listOfNotNull(it.notiz, it.aufgabe, it.notizbuch, it.anhang).size == 1 &&
                        (it.art != "attachment" || it.parentId.isNotBlank())
                }
                .let { if (tage == 0) it else it.filter { e -> e.loeschMs > nun - tage * 86_400_000L } }
        // A retention of 0 days keeps every valid entry regardless of age. With 30 days, entries
        // whose time is after now minus 2,592,000,000 ms remain. Tage is widened to Long by the
        // multiplication before it can overflow.
        return input.copy(papierkorb = eintrage.takeLast(3_000))
    }


    /**
     * Callers pass the kind ("note", "task", "notebook", "attachment") as text and the deletion
     * time as nun. A fresh random UUID becomes the entry's trash id.
     */
    fun createEntry(
        text: String,
        anzeigeTitel: String,
        parentId: String,
        notiz: Notiz? = null,
        aufgabe: Aufgabe? = null,
        notizbuch: Notizbuch? = null,
        anhang: Anhang? = null,
        nun: Long,
    ) = PapierkorbEintrag(UUID.randomUUID().toString(), text, anzeigeTitel, nun, parentId, notiz, aufgabe, notizbuch, anhang, emptyMap())


    /**
     * Returns null when the entry is unknown, the item already exists again, or an attachment's
     * note is gone. In each of these cases the entry stays in the trash, because only the returned
     * Bestand has it removed.
     */
    fun restoreEntry(input: Bestand, trashId: String): Bestand? {
        val nun = System.currentTimeMillis()
        val eintrag = input.papierkorb.firstOrNull { it.id == trashId } ?: return null
        val ohne = input.papierkorb.filter { it.id != trashId }
        val tmp = input.copy(papierkorb = ohne)
        // Any kind other than note, task or notebook is treated as an attachment here and below.
        val itemId =
            when (eintrag.art) {
                "note" -> eintrag.notiz!!.id
                "task" -> eintrag.aufgabe!!.id
                "notebook" -> eintrag.notizbuch!!.id
                else -> eintrag.anhang!!.id
            }
        // Nothing is restored over an item that exists again, nor into a note that is gone
        when (eintrag.art) {
            "note" -> if (tmp.notizen.any { it.id == itemId }) return null
            "task" -> if (tmp.aufgaben.any { it.id == itemId }) return null
            "notebook" -> if (tmp.notizbuecher.any { it.id == itemId }) return null
            else -> {
                // For attachments the parent note must still exist, and the same attachment id
                // must not already be on it.
                val anhaenge = tmp.notizen.firstOrNull { it.id == eintrag.parentId }?.anhaenge ?: return null
                if (anhaenge.any { it.id == itemId }) return null
            }
        }
        val ergebnis =
            when (eintrag.art) {
                "note" -> {
                    tmp.copy(notizen = tmp.notizen + eintrag.notiz!!)
                }
                "task" -> {
                    var a = eintrag.aufgabe!!
                    // A task whose parent task no longer exists is restored at top level. It is
                    // placed after the existing root tasks: with three root tasks it gets order 3.
                    val moved =
                        a.parentUid.isNotEmpty()
                            && tmp.aufgaben.none { it.uid == a.parentUid }
                    if (moved) {
                        a = a.copy(parentUid = "", order = tmp.aufgaben.count { it.parentUid.isEmpty() })
                    }
                    tmp.copy(aufgaben = Aufgabenindex.normalize(tmp.aufgaben + a))
                }
                "notebook" -> {
                    val n = eintrag.notizbuch!!
                    // notizZuordnungen maps note ids back to this notebook's id, so notes recorded
                    // in the entry are reassigned to it. Notes missing from the map keep their
                    // notebook.
                    tmp.copy(
                        notizbuecher = tmp.notizbuecher + n,
                        notizen =
                            tmp.notizen.map { note ->
                                eintrag.notizZuordnungen[note.id]?.let { note.copy(notizbuchId = it) }
                                    ?: note
                            },
                    )
                }
                else -> {
                    val notiz = tmp.notizen.firstOrNull { it.id == eintrag.parentId } ?: return null
                    tmp.copy(
                        notizen =
                            tmp.notizen.map {
                                // Restoring an attachment counts as an edit of its note, so the
                                // note's modifiedMs is set to now.
                                if (it.id == notiz.id) {
                                    it.copy(
                                        anhaenge = it.anhaenge + eintrag.anhang!!,
                                        modifiedMs = nun,
                                    )
                                } else {
                                    it
                                }
                            },
                    )
                }
            }
        // Sync key: type and canonical id; attachments are keyed under their note
        val entityId =
            if (eintrag.art == "attachment") {
                "attachment\u0000" + CanonicalId.forItem(ergebnis.personalSync, eintrag.parentId, "note") + "\u0000" +
                    CanonicalId.forAttachment(
                        ergebnis.personalSync,
                        CanonicalId.forItem(ergebnis.personalSync, eintrag.parentId, "note"),
                        itemId,
                    )
            } else {
                val key =
                    if (eintrag.art in setOf("note", "notebook")) {
                        // Notes and notebooks are looked up under their canonical id. Tasks use
                        // their own id as the key.
                        CanonicalId.forItem(ergebnis.personalSync, itemId, eintrag.art)
                    } else {
                        itemId
                    }
                eintrag.art + "\u0000" + key
            }
        val entity = ergebnis.personalSync.entities[entityId]
        // Without a sync record in state "deleted" the restore is purely local, and the sync state
        // stays as it is.
        if (entity == null || entity.state != "deleted") return ergebnis
        // A missing actor id is replaced by a new random one, which is then stored so later
        // changes reuse it.
        val actor = ergebnis.personalSync.actorId.ifBlank { UUID.randomUUID().toString() }
        val counter = ergebnis.personalSync.counter + 1
        val clock = PersonalSyncClock(counter, actor)
        // The clocks are merged so that each actor appears once with its highest counter. Example:
        // [(a,4),(b,2)] plus (a,7) gives [(a,7),(b,2)], then sorted.
        val clocks =
            (entity.clock + clock)
                .groupBy { it.actorId }
                .map { (a, werte) -> PersonalSyncClock(werte.maxOf { it.counter }, a) }
                .sortedWith(PersonalSyncClockComparator)
        // The hash is cleared and the entity id is added once to restorationRequests, so repeated
        // restores do not queue duplicates.
        return ergebnis.copy(
            personalSync =
                ergebnis.personalSync.copy(
                    actorId = actor,
                    counter = counter,
                    entities =
                        ergebnis.personalSync.entities +
                            (
                                entityId to
                                    entity.copy(
                                        clock = clocks,
                                        hash = "",
                                        state = "restored",
                                    )
                            ),
                    restorationRequests = (ergebnis.personalSync.restorationRequests + entityId).distinct(),
                ),
        )
    }

    /**
     * An unknown id returns the input unchanged. Notes have no parent id in the entry.
     */
    fun trashNote(input: Bestand, id: String, nun: Long): Bestand {
        val notiz = input.notizen.firstOrNull { it.id == id } ?: return input
        return input.copy(
            notizen = input.notizen.filterNot { it.id == id },
            papierkorb = appendEntry(input, createEntry("note", notiz.anzeigeTitel, "", notiz = notiz.copy(), nun = nun)),
        )
    }

    fun trashNotebook(input: Bestand, id: String, nun: Long): Bestand? {
        // An unknown notebook returns the input unchanged. A notebook that still holds notes
        // returns null and nothing is trashed.
        val notizbuch = input.notizbuecher.firstOrNull { it.id == id } ?: return input
        if (input.notizen.any { it.notizbuchId == id }) return null
        return input.copy(
            notizbuecher = input.notizbuecher.filterNot { it.id == id },
            papierkorb =
                appendEntry(
                    input,
                    createEntry("notebook", notizbuch.name, "", notizbuch = notizbuch.copy(), nun = nun),
                ),
        )
    }

    fun trashTask(input: Bestand, id: String, nun: Long): Bestand {
        input.aufgaben.firstOrNull { it.id == id } ?: return input
        val normalisiert = Aufgabenindex.normalize(input.aufgaben)
        // The entry stores the task as it was after normalizing, before any reordering of its
        // children.
        val aufgabe = normalisiert.first { it.id == id }
        val uid = aufgabe.uid
        var neu = Aufgabenindex.normalize(normalisiert)
        val entf = neu.firstOrNull { it.uid == uid }
        if (entf != null) {
            // Children of the removed task move up into its place
            val kinder = neu.filter { it.parentUid == uid }.sortedWith(Aufgabenindex.siblingComparator).map { it.uid to it }
            // Each child is given its position among its siblings as an index.
            val verschiebung = kinder.mapIndexed { index, (id, _) -> id to index }.toMap()
            // Children take the removed task's slot under its parent. Example: removed task at
            // order 2 with three children; they get orders 2, 3 and 4. Later siblings with order
            // above 2 shift by delta = 2. With no children, delta is -1 and the gap closes.
            val offset = entf.order
            val delta = kinder.size - 1
            neu =
                Aufgabenindex.normalize(
                    neu.filterNot { it.uid == uid }.map {
                        verschiebung[it.uid]?.let { index ->
                            it.copy(parentUid = entf.parentUid, order = offset + index)
                        }
                            ?: if (it.parentUid == entf.parentUid && it.order > offset) {
                                it.copy(order = it.order + delta)
                            } else {
                                it
                            }
                    },
                )
        }
        return input.copy(
            aufgaben = neu,
            papierkorb = appendEntry(input, createEntry("task", aufgabe.anzeigeTitel, "", aufgabe = aufgabe.copy(), nun = nun)),
        )
    }

    /**
     * An unknown note or attachment returns the input unchanged. The note id goes into the entry
     * as parentId, which restoreEntry needs to put the attachment back, and the note's modifiedMs
     * is bumped.
     */
    fun trashAttachment(input: Bestand, noteId: String, id: String, nun: Long): Bestand {
        val notiz = input.notizen.firstOrNull { it.id == noteId } ?: return input
        val anhang = notiz.anhaenge.firstOrNull { it.id == id } ?: return input
        val neuNotiz = notiz.copy(anhaenge = notiz.anhaenge.filterNot { it.id == id }, modifiedMs = nun)
        return input.copy(
            notizen = input.notizen.map { if (it.id == noteId) neuNotiz else it },
            papierkorb =
                appendEntry(
                    input,
                    createEntry("attachment", anhang.name, noteId, anhang = anhang.copy(), nun = nun),
                ),
        )
    }
}
