/*
 * Tests two functions of TrashManager that work on Bestand values. trashNote moves a note into the
 * trash list. restoreEntry brings an entry back and updates the personal-sync state. The trash is
 * capped at 3000 entries by dropping the oldest, and with the trash switched off, a trashed note
 * is removed without any trash entry.
 */
package app.deletion

import io.gitlab.sylanor.magnolienotes.daten.Bestand
import io.gitlab.sylanor.magnolienotes.daten.Notiz
import io.gitlab.sylanor.magnolienotes.daten.PapierkorbEinstellungen
import io.gitlab.sylanor.magnolienotes.daten.PersonalSyncClock
import io.gitlab.sylanor.magnolienotes.daten.PersonalSyncEntity
import io.gitlab.sylanor.magnolienotes.daten.PersonalSyncStand
import org.junit.Assert.assertEquals
import org.junit.Test

/** The trash's rules: its cap and its switch, and a restore of an item the personal sync saw deleted. */
class TrashManagerTest {
    @Test
    fun theTrashKeepsItsNewest3000EntriesAndNothingWhileItIsOff() {
        // Entries n1 to n3000 get the times 1 to 3000, so n1 is the oldest.
        val alt = (1..3000).map { TrashManager.createEntry("note", "n$it", "", notiz = Notiz("n$it"), nun = it.toLong()) }
        val bestand = Bestand(notizen = listOf(Notiz("x")), papierkorb = alt)
        val neu = TrashManager.trashNote(bestand, "x", 5000).papierkorb
        // Adding x at time 5000 makes 3001 entries; n1 is dropped, which leaves n2 first and x
        // last.
        assertEquals(listOf(3000, "n2", "x"), listOf(neu.size, neu.first().notiz!!.id, neu.last().notiz!!.id))
        val aus = TrashManager.trashNote(bestand.copy(papierkorbEinstellungen = PapierkorbEinstellungen(aktiv = false)), "x", 5000)
        assertEquals(listOf(alt, emptyList<Notiz>()), listOf(aus.papierkorb, aus.notizen))
    }

    @Test
    fun aNoteTheSyncSawDeletedIsMarkedRestoredAndQueuedOnce() {
        val eintrag = TrashManager.createEntry("note", "n1", "", notiz = Notiz("n1"), nun = 1)
        // The local actor is phone with counter 4; the entity was deleted under desktop's clock 2.
        val sync = PersonalSyncStand("phone", 4, mapOf("note\u0000n1" to PersonalSyncEntity("deleted", "h1", listOf(PersonalSyncClock(2, "desktop")))))
        val neu = TrashManager.restoreEntry(Bestand(papierkorb = listOf(eintrag), personalSync = sync), eintrag.id)!!.personalSync
        // The restore raises the counter to 5, appends phone=5 to the existing clock, empties the
        // hash and sets the state to restored.
        assertEquals(PersonalSyncEntity("restored", "", listOf(PersonalSyncClock(2, "desktop"), PersonalSyncClock(5, "phone"))), neu.entities["note\u0000n1"])
        // The entity key is queued as a restoration request exactly once.
        assertEquals(listOf(5L, "note\u0000n1"), listOf(neu.counter) + neu.restorationRequests)
    }
}
