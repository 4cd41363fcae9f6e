/*
 * Runs the manual backup end to end through MainActivity's settings tab: export into a file,
 * import back from it, and refusal of a wrong password. The file picker is played by answering the
 * activity's pending request with a file URI. Results are seen through toasts and through the
 * notes in Ablage. The note is deleted between export and import, so that its return proves the
 * import. The compose rule runs on a StandardTestDispatcher, and each step waits for its toast or
 * its store change.
 */
package io.gitlab.sylanor.magnolienotes

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.sync.EncryptAndWriteLambda
import io.gitlab.sylanor.magnolienotes.daten.Ablage
import io.gitlab.sylanor.magnolienotes.daten.Notiz
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The settings tab from the start: all data exported encrypted into a picked file and imported back from it with the password; a wrong one is refused. */
@OptIn(androidx.compose.ui.test.ExperimentalTestApi::class, kotlinx.coroutines.ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class BackupTest {
    /**
     * The rule's coroutine work runs on a StandardTestDispatcher.
     */
    @get:Rule
    val rule = createEmptyComposeRule(kotlinx.coroutines.test.StandardTestDispatcher())

    private val app = ApplicationProvider.getApplicationContext<MagnolieApp>()

    /**
     * Answers the latest started-for-result activity with OK and the file's URI, which stands for
     * a file the user picked.
     */
    private fun waehle(szenario: ActivityScenario<MainActivity>, datei: File) = szenario.onActivity { activity ->
        val gestartet = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(gestartet.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(datei)))
    }

    /** Started, onboarding done, one note in the store. */
    private fun mitNotiz(): Ablage {
        app.bereitOhneEinfuehrung()
        return Ablage.hole(app).apply { setzeNotiz(Notiz("n1", titel = "Sicher", text = "geheim")) }
    }

    /** The settings tab's import: the file picked, its password typed, imported. */
    private fun importiere(szenario: ActivityScenario<MainActivity>, datei: File, passwort: String) {
        // The first node with this text opens the import.
        rule.onAllNodesWithText("2131427793")[0].performSemanticsAction(SemanticsActions.OnClick)
        waehle(szenario, datei)
        // The password field is found by its Password semantics key, not by its text.
        rule.onNode(hasSetTextAction() and SemanticsMatcher.keyIsDefined(SemanticsProperties.Password)).performTextReplacement(passwort)
        rule.onNodeWithText("Importieren").performClick()
    }

    @Test
    fun dataExportedWithAPasswordComesBackFromTheFile() {
        val ablage = mitNotiz()
        // Creates the file empty so that the picked URI points at an existing file, and a non-zero
        // length afterwards proves the export wrote to it.
        val datei = File(app.cacheDir, "sicherung.bin").apply { writeBytes(ByteArray(0)) }
        ActivityScenario.launch<MainActivity>(Intent(app, MainActivity::class.java)).use { szenario ->
            rule.onNodeWithText("Einstellungen").performClick()
            // The first node with this text opens the export dialog.
            rule.onAllNodesWithText("2131427794")[0].performSemanticsAction(SemanticsActions.OnClick)
            rule.onNode(hasSetTextAction() and SemanticsMatcher.keyIsDefined(SemanticsProperties.Password)).performTextReplacement("Passwort1")
            // Among the clickable nodes with the same text, the second one confirms the export.
            rule.onAllNodes(hasText("2131427794") and hasClickAction())[1].performClick()
            waehle(szenario, datei)
            // Waits up to 60 seconds for the export's toast.
            rule.waitUntil(60_000) { ShadowToast.shownToastCount() > 0 }
            assertEquals("Sicherung exportiert", ShadowToast.getTextOfLatestToast())
            assertTrue(datei.length() > 0)

            // Deleting the note makes a successful import visible when the note reappears in the
            // store.
            ablage.loescheNotiz("n1")
            importiere(szenario, datei, "Passwort1")
            rule.waitUntil(10_000) { ablage.bestand.value.notizen.isNotEmpty() }
        }
        assertEquals("geheim", ablage.bestand.value.notizen.single().text)
    }

    @Test
    fun aWrongPasswordIsRefusedWithItsMessage() {
        val ablage = mitNotiz()
        val datei = File(app.cacheDir, "sicherung.bin")
        // Writes the backup directly, without the UI, so this test only goes through the import
        // path.
        assertTrue(runBlocking { EncryptAndWriteLambda("Passwort1", ablage, app, Uri.fromFile(datei))() }.isSuccess)
        ablage.loescheNotiz("n1")
        ActivityScenario.launch<MainActivity>(Intent(app, MainActivity::class.java)).use { szenario ->
            rule.onNodeWithText("Einstellungen").performClick()
            // The wrong password must produce its own toast text.
            importiere(szenario, datei, "Falsch1")
            rule.waitUntil(10_000) { ShadowToast.shownToastCount() > 0 }
            assertEquals("Falsches Passwort", ShadowToast.getTextOfLatestToast())
            // The dialog's dismiss (ButtonBarLambda case 0) closes it without an import.
            rule.onAllNodesWithText("2131427793")[0].performSemanticsAction(SemanticsActions.OnClick)
            waehle(szenario, datei)
            rule.onNodeWithText("Abbrechen").performClick()
            rule.onNodeWithText("Importieren").assertDoesNotExist()
        }
        // Neither the refused import nor the cancelled one brings the note back.
        assertTrue(ablage.bestand.value.notizen.isEmpty())
    }
}
