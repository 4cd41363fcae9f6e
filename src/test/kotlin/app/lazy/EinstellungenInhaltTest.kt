/*
 * Composes SessionHelpers.renderScreen with one snapshot manifest, a daily journal state with a
 * maximum of 10, and callbacks whose one-argument entries log a name and the argument into calls.
 * Each test renders the screen afresh, drives it through the Compose rule and asserts on what
 * reached calls. The tests cover filtered numeric input for the maximum, a snapshot's summary and
 * a delete that needs two clicks.
 */
package app.lazy

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import app.backup.AutoBackupSettings
import app.crypto.codec.JournalInterval
import app.crypto.codec.JournalState
import app.ui.BackupSettingsCallbacks
import io.gitlab.sylanor.magnolienotes.daten.Bestand
import io.gitlab.sylanor.magnolienotes.journal.SnapshotManifest
import io.gitlab.sylanor.magnolienotes.journal.SnapshotSource
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The settings screen (EinstellungenInhalt) hands the user's input to the screen's callbacks. */
@RunWith(RobolectricTestRunner::class)
class EinstellungenInhaltTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    /**
     * JUnit creates a new instance for each test, so this log starts empty every time.
     */
    private val calls = mutableListOf<Pair<String, Any?>>()

    private fun callbacks(): BackupSettingsCallbacks {
        // Returns a callback that records the given name with its argument; the callbacks built
        // with one("") all log under an empty name.
        fun one(name: String): (Any?) -> Unit = { calls += name to it }
        val none: () -> Unit = {}
        val two: (Any?, Any?) -> Unit = { _, _ -> }
        // The arguments are positional; only interval, maximum, loeschen and retention can be told
        // apart in calls.
        return BackupSettingsCallbacks(
            one("interval"), one("maximum"), none, { _, _, _ -> }, one("loeschen"), two, two, one(""), one(""), none,
            true, none, false, null, false, false, one(""), none, one(""), none, none,
            AutoBackupSettings(), none, one(""), one(""), one(""), one("retention"), none,
            true, one(""), one(""),
        )
    }

    private fun show() {
        val manifest = SnapshotManifest("s1", 1_700_000_000_000L, "app", "interval", SnapshotSource("app"))
        // The maximum of 10 becomes the field text that the first test finds.
        val zustand = JournalState(listOf(manifest), JournalInterval.TAEGLICH, 10, "BEREIT", null)
        val handlungen = callbacks()
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            SessionHelpers.renderScreen(zustand, Bestand(), handlungen)
        }
    }

    @Test
    fun snapshotCountReachesTheMaximumOnlyInRange() {
        show()
        // From 1a2b34 the field keeps only 123: letters are removed and the digits are cut to
        // three.
        rule.onNodeWithText("10").performTextReplacement("1a2b34")
        rule.onNodeWithText("123").assertExists()
        rule.onNodeWithText("123").performTextReplacement("42")
        // Only 42 is recorded, as an Int; the 123 typed before never reached the callback.
        assertEquals(listOf("maximum" to 42), calls)
    }

    @Test
    fun aSnapshotsSummaryShowsItsIdSourceAndReason() {
        show()
        // The row's left button (SnapshotAktionen) opens its summary, SnapshotSummaryContent 0.
        rule.onNodeWithText("2131427650").performScrollTo().performClick()
        // The summary shows the id, source and reason on separate lines.
        rule.onNodeWithText("\ns1\napp\ninterval", substring = true).assertExists()
    }

    @Test
    fun deletingASnapshotAsksAndThenDeletesItsId() {
        show()
        // The first match opens a confirmation step, and no callback fires yet.
        rule.onAllNodesWithText("2131427661")[0].performScrollTo().performClick()
        assertEquals(emptyList<Any>(), calls)
        // The second clickable node with that text confirms, passing the snapshot id s1 to the
        // delete callback.
        rule.onAllNodes(hasText("2131427661") and hasClickAction())[1].performClick()
        assertEquals(listOf("loeschen" to "s1"), calls)
    }
}
