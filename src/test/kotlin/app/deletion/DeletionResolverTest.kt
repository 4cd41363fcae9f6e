/*
 * Stores one task, t1, whose personal-sync entity has hash h1 and the clock phone=2. It checks how
 * DeletionResolver.resolve rates a partner's deletion proposal against that state. A proposal
 * whose clock covers the local one is NORMAL until remember is called with its run id; after that
 * the same proposal is REMEMBERED. A clock behind the local one, or one with a repeated actor,
 * gives CONFLICT.
 */
package app.deletion

import io.gitlab.sylanor.magnolienotes.daten.Aufgabe
import io.gitlab.sylanor.magnolienotes.daten.Bestand
import io.gitlab.sylanor.magnolienotes.daten.PersonalDeletionProposal
import io.gitlab.sylanor.magnolienotes.daten.PersonalSyncClock
import io.gitlab.sylanor.magnolienotes.daten.PersonalSyncEntity
import io.gitlab.sylanor.magnolienotes.daten.PersonalSyncStand
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A partner's deletion proposal: normal when it saw the local version, conflict when the item changed since. */
@RunWith(RobolectricTestRunner::class)
class DeletionResolverTest {
    private val local = listOf(PersonalSyncClock(2, "phone"))
    private val bestand = Bestand(
        aufgaben = listOf(Aufgabe("t1")),
        personalSync = PersonalSyncStand(entities = mapOf("task\u0000t1" to PersonalSyncEntity("live", "h1", local))),
    )
    /**
     * Every proposal targets kind task, id t1 and hash h1 under run1; only the clock varies.
     */
    private fun proposal(clock: List<PersonalSyncClock>) = PersonalDeletionProposal("p1", "run1", "task", "t1", "", "h1", clock)

    @Test
    fun proposalThatSawTheLocalVersionIsNormalThenRemembered() {
        val resolver = DeletionResolver()
        // phone=2 equals the local counter and desktop=1 is extra, so this proposal saw the local
        // version.
        val p = proposal(local + PersonalSyncClock(1, "desktop"))
        assertEquals(BlockStatus.NORMAL, resolver.resolve(bestand, p))
        // The resolver keeps remembered run ids, so the same instance must make both calls.
        resolver.remember("run1", "delete")
        assertEquals(BlockStatus.REMEMBERED, resolver.resolve(bestand, p))
    }

    @Test
    fun itemChangedSinceTheProposalIsAConflict() {
        // phone=1 is below the local phone=2, so the task changed after this proposal was made.
        val stale = proposal(listOf(PersonalSyncClock(1, "phone"), PersonalSyncClock(1, "desktop")))
        assertEquals(BlockStatus.CONFLICT, DeletionResolver().resolve(bestand, stale))
        // a malformed clock (duplicate actor) counts as invalid too
        val bad = proposal(listOf(PersonalSyncClock(3, "phone"), PersonalSyncClock(4, "phone")))
        assertEquals(BlockStatus.CONFLICT, DeletionResolver().resolve(bestand, bad))
    }
}
