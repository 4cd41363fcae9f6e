/*
 * Checks how EntryStatusUpdate records one group's preset in the selection map and, while the auto
 * flag is true, copies it to the other undecided groups that pass its rules. The ziel and
 * uebernahme helpers build a preview of seven groups, each breaking one rule. The test then runs
 * the update twice: first with the auto flag on, where the choice spreads, then with it off, where
 * it does not. The ids map provides the chosen contact id for the deciding group, and the
 * selection map is read back through its value.
 */
package app.ui

import G.h0_2
import app.contact.AndroidContact
import app.contact.ContactPreset
import app.contact.ContactSelection
import app.contact.ContactStatus
import app.contact.ContactTransfer
import app.contact.KontaktGruppe
import app.contact.KontaktZiel
import app.contact.TimeEntryInputHolder
import io.gitlab.sylanor.magnolienotes.baum.KontaktDaten
import org.junit.Assert.assertEquals
import org.junit.Test

/** The review's decision per contact group: carried over to later undecided groups only where its rules allow. */
class ContactReviewSelectionTest {
    private fun state(value: Any?) = G.d_2.z(value) as h0_2
    /**
     * Builds a target for raw id `raw`: its id set holds `raw` plus `weitere`, so any `weitere`
     * gives two raw contacts. `geaendert` is its local change time, and `stark` marks whether the
     * target is strong.
     */
    private fun ziel(raw: Long, geaendert: Long = 0, weitere: Set<Long> = emptySet(), stark: Boolean = true) =
        KontaktZiel(AndroidContact("k$raw", raw, KontaktDaten(), raw, setOf(raw) + weitere, emptyList(), geaendert, emptyMap()), stark)
    /**
     * Wraps the targets into one group with status SICHER, and `fernzeit` is the partner's time
     * that `geaendert` is compared with. In the test every group uses 10, so g3's 20 counts as a
     * newer local change.
     */
    private fun uebernahme(id: String, fernzeit: Long, vararg ziele: KontaktZiel) =
        ContactTransfer(KontaktGruppe(id, "p", emptyList(), KontaktDaten(), ContactStatus.SICHER, emptyList(), true), arrayListOf(*ziele), fernzeit, null)

    @Test
    fun aDecisionIsCarriedOverToLaterUndecidedGroupsWithOneStrongTarget() {
        val vorschau = TimeEntryInputHolder(arrayListOf(
            uebernahme("g0", 10, ziel(1)),
            uebernahme("g1", 10, ziel(2)),
            uebernahme("g2", 10, ziel(3, weitere = setOf(4))),
            uebernahme("g3", 10, ziel(5, geaendert = 20)),
            uebernahme("g4", 10, ziel(6, stark = false)),
            uebernahme("g5", 10, ziel(7), ziel(8)),
            uebernahme("g6", 10, ziel(9)),
        ))
        // Only g0 has a chosen id (1). That becomes the id in g0's selection, while g1 receives
        // its own single target's raw id 2.
        val ids = state(mapOf("g0" to 1L))
        // g6 already has its own decision, so the carry-over must leave it as it is.
        val auswahl = state(mapOf("g6" to ContactSelection("g6", ContactPreset.NEU, null)))
        val auto = state(true)
        // Index 0 (g0) is decided with NEUESTE while auto is on. Of g1 to g5, only g1 meets every
        // rule, so the map ends with three entries.
        EntryStatusUpdate(0, ContactPreset.NEUESTE, vorschau, ids, auswahl, auto).invoke()
        // Two raw contacts, a local change newer than the partner's, a weak target, two targets or an own decision keep a group open.
        assertEquals(mapOf(
            "g6" to ContactSelection("g6", ContactPreset.NEU, null),
            "g0" to ContactSelection("g0", ContactPreset.NEUESTE, 1L),
            "g1" to ContactSelection("g1", ContactPreset.NEUESTE, 2L),
        ), auswahl.value)

        auto.value = false
        // With auto off, deciding index 1 as NEU only rewrites g1. The id becomes null, and no
        // other group is touched, so the size stays 3.
        EntryStatusUpdate(1, ContactPreset.NEU, vorschau, ids, auswahl, auto).invoke()
        assertEquals(ContactSelection("g1", ContactPreset.NEU, null), (auswahl.value as Map<*, *>)["g1"])
        assertEquals(3, (auswahl.value as Map<*, *>).size)
    }
}
