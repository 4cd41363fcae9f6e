/*
 * Drives the automatic backup through MainActivity's settings tab. The backup folder comes from
 * LocalDocumentsProvider and is answered through the shadowed activity result. The test sets the
 * retention, the password and the switch, then checks that each run writes an encrypted file there
 * and removes the oldest files beyond the retention. Afterwards it reads the stored status from
 * BackupSettings. A second test checks that the section shows its status text and stores the
 * weekly interval.
 */
package io.gitlab.sylanor.magnolienotes

import android.app.Activity
import android.content.Intent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isOff
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.backup.BackupInterval
import app.backup.BackupSettings
import app.backup.BackupStatus
import io.gitlab.sylanor.magnolienotes.daten.Ablage
import io.gitlab.sylanor.magnolienotes.daten.CryptoDecryptor
import io.gitlab.sylanor.magnolienotes.daten.Notiz
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.documents.LocalDocumentsProvider

/** The automatic backup from the settings tab: folder, password and switch; each run writes into the folder and keeps the retention. */
@RunWith(RobolectricTestRunner::class)
class AutoBackupTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<MagnolieApp>()

    @Test
    fun eachRunGoesIntoThePickedFolderAndOldOnesArePruned() {
        // Registers the documents provider under its authority, so the tree URI picked below
        // resolves to the local folder.
        Robolectric.buildContentProvider(LocalDocumentsProvider::class.java).create(LocalDocumentsProvider.AUTHORITY)
        app.bereitOhneEinfuehrung()
        val ablage = Ablage.hole(app)
        // A note whose text can later be found by decrypting the new backup.
        ablage.setzeNotiz(Notiz("n1", titel = "Sicher", text = "geheim"))
        val ordner = LocalDocumentsProvider.ordner(app)
        // Three older backups, encrypted with the same password, that differ in one digit of the
        // name, so they sort in order from oldest to newest.
        val alt = (1..3).map { tag ->
            File(ordner, "magnolie-notes-auto-2026010$tag-000000-000-${"0".repeat(32)}.magnolie")
                .apply { writeBytes(CryptoDecryptor.encrypt(ablage.bestand.value, "Passwort1".toCharArray())) }
        }
        ActivityScenario.launch<MainActivity>(Intent(app, MainActivity::class.java)).use { szenario ->
            rule.onNodeWithText("Einstellungen").performClick()
            // Opens the folder picker, and the pending request is then answered with the
            // provider's tree URI as an OK result.
            rule.onNodeWithText("2131427401").performSemanticsAction(SemanticsActions.OnClick)
            szenario.onActivity { activity ->
                val gestartet = shadowOf(activity).nextStartedActivityForResult
                shadowOf(activity).receiveResult(gestartet.intent, Activity.RESULT_OK, Intent().setData(LocalDocumentsProvider.baum))
            }
            // The retention field starts at 7 and is set to 2.
            rule.onNode(hasSetTextAction() and hasText("7")).performTextReplacement("2")
            // Turns on the switch that sits next to the backup's text.
            rule.onNode(isOff() and hasAnySibling(hasText("2131427394"))).performSemanticsAction(SemanticsActions.OnClick)
            // The only empty text field at this point is the password.
            rule.onNode(hasSetTextAction() and hasText("")).performTextReplacement("Passwort1")
            rule.onNodeWithText("Speichern").performClick()
            // Switched on, the periodic run starts at once: a new file, and of the older ones only the newest stays.
            rule.waitForIdle()
            val erste = ordner.listFiles()!!.single { it !in alt }
            // A retention of 2 counts the new file, so only the newest of the three older ones
            // stays beside it.
            assertEquals(listOf(alt[2], erste).sorted(), ordner.listFiles()!!.sorted())
            // The new file decrypts with the typed password back to the stored note.
            assertEquals("geheim", CryptoDecryptor.decrypt(erste.readBytes(), "Passwort1".toCharArray()).notizen.single().text)
            // Run now: one more, and the oldest of the three left goes.
            rule.onNodeWithText("2131427398").performSemanticsAction(SemanticsActions.OnClick)
            rule.waitForIdle()
            // After the manual run, the folder still holds two files: the first new one and a
            // newer one, with no older file left.
            assertEquals(listOf(erste), ordner.listFiles()!!.filter { it in alt || it == erste })
            assertEquals(2, ordner.listFiles()!!.size)
        }
        // The status is still readable after the scenario is closed, and it records success along
        // with a time for the last backup.
        assertEquals(BackupStatus.ERFOLG, BackupSettings.get(app).state().value.status)
        assertNotNull(BackupSettings.get(app).state().value.lastBackupAt)
    }

    @Test
    fun theSectionShowsTheStatusAndTakesTheWeeklyInterval() {
        // The store is readied before launch, as in the first test, but no folder provider is
        // needed here.
        app.bereitOhneEinfuehrung()
        ActivityScenario.launch<MainActivity>(Intent(app, MainActivity::class.java)).use {
            rule.onNodeWithText("Einstellungen").performClick()
            // BEREIT has its own text in the backup section (ComposeScreenLambda kind 5).
            rule.onNodeWithText("2131427407").assertExists()
            // The journal's intervals come first; the second weekly button is the backup's.
            rule.onAllNodesWithText("2131427651")[1].performSemanticsAction(SemanticsActions.OnClick)
            // Lets the click's write settle before the interval is read after closing.
            rule.waitForIdle()
        }
        assertEquals(BackupInterval.WOECHENTLICH, BackupSettings.get(app).state().value.interval)
    }
}
