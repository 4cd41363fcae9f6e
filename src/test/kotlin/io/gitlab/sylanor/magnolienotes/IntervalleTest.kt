/*
 * Drives the settings tab of a launched MainActivity and checks that its choices reach
 * JournalWriter, Journal and BackupSettings. Every test runs inside einstellungen, which readies
 * the app, launches the activity, switches to the settings tab, runs the test's steps and waits
 * for idle before the scenario closes. Options are picked by their numbered text or by a field's
 * current value, and each outcome is read from those objects rather than from the screen.
 */
package io.gitlab.sylanor.magnolienotes

import android.content.Intent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.backup.BackupInterval
import app.backup.BackupSettings
import app.crypto.codec.JournalInterval
import io.gitlab.sylanor.magnolienotes.journal.Journal
import io.gitlab.sylanor.magnolienotes.journal.JournalWriter
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The settings tab's interval choices (ActionLambda kinds 24 and 25): the recovery journal's and the automatic backup's; the journal's maximum and a snapshot's delete. */
@RunWith(RobolectricTestRunner::class)
class IntervalleTest {
    // The journal's interval plans its work through WorkManager, so the default rule.
    @get:Rule
    val rule = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<MagnolieApp>()

    /**
     * Shared frame for every test; the final waitForIdle lets work started by the last action
     * settle before use closes the activity.
     */
    private fun einstellungen(block: () -> Unit) {
        app.bereitOhneEinfuehrung()
        ActivityScenario.launch<MainActivity>(Intent(app, MainActivity::class.java)).use {
            rule.onNodeWithText("Einstellungen").performClick()
            block()
            rule.waitForIdle()
        }
    }

    @Test
    fun theJournalTakesTheChosenInterval() = einstellungen {
        // OnClick is invoked as a semantics action rather than a touch, so the option is pressed
        // wherever it is laid out.
        rule.onNodeWithText("2131427629").performSemanticsAction(SemanticsActions.OnClick)
        rule.waitForIdle()
        assertEquals(JournalInterval.SECHS_STUNDEN, JournalWriter.getInstance(app).interval)
    }

    @Test
    fun theJournalsMaximumTrimsItsSnapshotsAndOneIsDeletedFromTheTab() {
        // Both writes happen before the launch, so the journal already holds entries when the
        // smaller maximum is set.
        repeat(2) { JournalWriter.getInstance(app).write("test", true) }
        einstellungen {
            // The editable field currently reading 10 holds the maximum; replacing it with 1
            // should leave a single entry.
            rule.onNode(hasSetTextAction() and hasText("10")).performTextReplacement("1")
            rule.waitUntil(5_000) { Journal.get(app).entries().value.size == 1 }
            // The first node with this numbered text is a snapshot's delete, which asks for
            // confirmation; the second clickable node with the same text confirms it.
            rule.onAllNodesWithText("2131427661")[0].performSemanticsAction(SemanticsActions.OnClick)
            rule.onAllNodes(hasText("2131427661") and hasClickAction())[1].performClick()
            rule.waitUntil(5_000) { Journal.get(app).entries().value.isEmpty() }
        }
        // Read after the scenario has closed, the maximum of 1 is still kept by the writer.
        assertEquals(1, JournalWriter.getInstance(app).maximum)
    }

    @Test
    fun theAutomaticBackupTakesTheChosenInterval() = einstellungen {
        // The journal's choices come first; the backup's weekly is the second "weekly".
        rule.onAllNodesWithText("2131427651")[1].performSemanticsAction(SemanticsActions.OnClick)
        rule.waitForIdle()
        assertEquals(BackupInterval.WOECHENTLICH, BackupSettings.get(app).settings().interval)
    }
}
