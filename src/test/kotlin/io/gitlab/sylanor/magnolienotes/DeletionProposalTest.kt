/*
 * Seeds the Ablage store with notes that the personal sync knows as live, plus pending deletion
 * proposals, and launches MainActivity, which shows those proposals on start. Each proposal
 * carries the vector clock it was made against. In the first test the stored clock has the phone
 * at 2 while the proposal saw the phone at 1, so the proposal shows as a conflict and nothing is
 * deleted. A confirmed delete moves notes to papierkorb and marks their entity deleted. Kept notes
 * go into restorationRequests, and each run's answer is queued in pending.decisions. With the
 * toggle on, one answer covers every proposal of the same run.
 */
package io.gitlab.sylanor.magnolienotes

import android.content.Intent
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import io.gitlab.sylanor.magnolienotes.daten.Ablage
import io.gitlab.sylanor.magnolienotes.daten.Notiz
import io.gitlab.sylanor.magnolienotes.daten.PersonalDeletionProposal
import io.gitlab.sylanor.magnolienotes.daten.PersonalPending
import io.gitlab.sylanor.magnolienotes.daten.PersonalSyncClock
import io.gitlab.sylanor.magnolienotes.daten.PersonalSyncEntity
import io.gitlab.sylanor.magnolienotes.daten.PersonalSyncStand
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The personal sync's deletion proposals from the start: a conflict is shown as one, a confirmed choice is remembered for its run, a kept item is queued for restoring, with its run where that is remembered; the decisions wait for the desktop. */
@OptIn(androidx.compose.ui.test.ExperimentalTestApi::class, kotlinx.coroutines.ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class DeletionProposalTest {
    @get:Rule
    val rule = createEmptyComposeRule(kotlinx.coroutines.test.StandardTestDispatcher())

    private val app = ApplicationProvider.getApplicationContext<MagnolieApp>()
    /**
     * The local vector clock that every seeded entity carries: the phone's counter at 2.
     */
    private val lokal = listOf(PersonalSyncClock(2, "phone"))

    /** Notes [ids] known to the sync as live with hash h1, and [vorschlaege] pending. */
    private fun ablage(ids: List<String>, vorschlaege: List<PersonalDeletionProposal>): Ablage {
        // Readies the app before Ablage.hole fetches the store that is replaced below.
        app.bereitOhneEinfuehrung()
        val ablage = Ablage.hole(app)
        // ersetzeBestand swaps the whole state in one step; copy keeps the other fields of the
        // current value.
        ablage.ersetzeBestand(ablage.bestand.value.copy(
            notizen = ids.map { Notiz(it, titel = it) },
            personalSync = PersonalSyncStand(entities = ids.associate { "note\u0000$it" to PersonalSyncEntity("live", "h1", lokal) }),
            pending = PersonalPending(vorschlaege),
        ))
        return ablage
    }

    /**
     * Every proposal carries hash h1, the same hash as the seeded entities, so across these tests
     * the proposals differ only in run and clock.
     */
    private fun vorschlag(id: String, lauf: String, uhr: List<PersonalSyncClock>) = PersonalDeletionProposal("p-$id", lauf, "note", id, "", "h1", uhr)

    @Test
    fun aProposalForANoteChangedSinceItWasProposedIsShownAsAConflictAndDeletesNothing() {
        // Both the phone and the desktop are at 1 here, which differs from the stored phone
        // counter of 2.
        val alt = vorschlag("n1", "lauf1", listOf(PersonalSyncClock(1, "phone"), PersonalSyncClock(1, "desktop"))).copy(name = "Einkauf")
        val ablage = ablage(listOf("n1"), listOf(alt))
        ActivityScenario.launch<MainActivity>(Intent(app, MainActivity::class.java)).use {
            rule.onNodeWithText("„Einkauf“", substring = true).assertExists() // the title names the item by its label, not its id
            rule.onNodeWithText("Konflikt: Löschen blockiert").assertExists()
            // Tapping this button dismisses the conflict card; the checks after the scenario show
            // the note is still there and the proposal still pending.
            rule.onNodeWithText("2131427789").performClick()
            rule.onNodeWithText("Konflikt: Löschen blockiert").assertDoesNotExist()
        }
        assertEquals(listOf("n1"), ablage.bestand.value.notizen.map { it.id })
        assertEquals(listOf(alt), ablage.bestand.value.pending.deletionProposals)
    }

    @Test
    fun aChoiceRememberedForItsRunTrashesItsNotesAndAKeptNoteIsQueuedForRestoring() {
        // The local clock plus the desktop at 1, so these proposals agree with the stored state
        // and show as matching.
        val gesehen = lokal + PersonalSyncClock(1, "desktop")
        // n1 and n2 share lauf1 while n3 belongs to lauf2, so a choice remembered for lauf1 leaves
        // n3 to be asked about separately.
        val ablage = ablage(listOf("n1", "n2", "n3"), listOf(vorschlag("n1", "lauf1", gesehen), vorschlag("n2", "lauf1", gesehen), vorschlag("n3", "lauf2", gesehen)))
        ActivityScenario.launch<MainActivity>(Intent(app, MainActivity::class.java)).use {
            rule.onNodeWithText("Stimmt überein").assertExists()
            // The toggle remembers the choice for the proposal's run, so it has to be set before
            // the answer is tapped.
            rule.onNode(isToggleable()).performClick()
            rule.onNodeWithText("2131427661").performClick()
            // The other run's proposal follows; it is kept.
            rule.waitUntil(5_000) { rule.onAllNodesWithText("„n3“", substring = true).fetchSemanticsNodes().isNotEmpty() }
            rule.onNodeWithText("2131427791").performClick()
            // Answers are applied asynchronously, so the test waits until no proposal is left
            // pending.
            rule.waitUntil(5_000) { ablage.bestand.value.pending.deletionProposals.isEmpty() }
        }
        val bestand = ablage.bestand.value
        assertEquals(listOf("n3"), bestand.notizen.map { it.id })
        // Trashed entries wrap their note, so notiz is read with !!.
        assertEquals(listOf("n1", "n2"), bestand.papierkorb.map { it.notiz!!.id })
        assertEquals("deleted", bestand.personalSync.entities.getValue("note\u0000n1").state)
        // Only the kept note from lauf2 is queued for restoring.
        assertEquals(listOf("note\u0000n3"), bestand.personalSync.restorationRequests)
        // Each run's decision waits for the desktop (SyncService.replayDecision).
        assertEquals(listOf("lauf1" to "delete", "lauf2" to "restore"), bestand.pending.decisions.map { it.runId to it.entscheidung })
    }

    @Test
    fun keepingWithTheChoiceRememberedKeepsEveryProposalOfItsRun() {
        val gesehen = lokal + PersonalSyncClock(1, "desktop")
        val ablage = ablage(listOf("n1", "n2"), listOf(vorschlag("n1", "lauf1", gesehen), vorschlag("n2", "lauf1", gesehen)))
        ActivityScenario.launch<MainActivity>(Intent(app, MainActivity::class.java)).use {
            rule.onNode(isToggleable()).performClick()
            // Keeping with the toggle on answers both proposals of lauf1, so both notes stay and
            // both are queued for restoring in order.
            rule.onNodeWithText("2131427791").performClick()
            rule.waitUntil(5_000) { ablage.bestand.value.pending.deletionProposals.isEmpty() }
        }
        assertEquals(listOf("n1", "n2"), ablage.bestand.value.notizen.map { it.id })
        assertEquals(listOf("note\u0000n1", "note\u0000n2"), ablage.bestand.value.personalSync.restorationRequests)
    }
}
