/*
 * Runs three UI tests on MainActivity after bereitOhneEinfuehrung readies the app. The first
 * passes an exception straight to the default uncaught-exception handler. It then reads back the
 * file that the settings tab shares and checks that the file names the exception type but keeps
 * none of the private values from its message. The other two work through the app menu. A single
 * tap on the version starts a VIEW intent and the tab-4 entry reaches the settings. Ten taps on
 * the version reveal developer entries, and their switches are checked against the
 * magnolie_developer preferences.
 */
package io.gitlab.sylanor.magnolienotes

import android.content.Intent
import android.net.Uri
import android.os.Looper
import java.time.Duration
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A crash is written redacted into the diagnostics file, and the settings tab shares that file; the app menu
 * opens a tab, and ten taps on its version open the WLAN debug log.
 */
@RunWith(RobolectricTestRunner::class)
class CrashReportTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<MagnolieApp>()

    @Test
    fun aCrashIsSharedWithoutItsPrivateValues() {
        app.bereitOhneEinfuehrung()
        // Calling the installed handler directly on the test thread records the crash without
        // ending the thread; !! fails the test if no default handler is set.
        Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(
            Thread.currentThread(), IllegalStateException("login password=hunter2 for anna@example.org, call +49 170 1234567"),
        )
        ActivityScenario.launch<MainActivity>(Intent(app, MainActivity::class.java)).use {
            rule.onNodeWithText("Einstellungen").performClick()
            rule.onNodeWithText("Absturzprotokoll teilen").performClick()
        }
        // The share goes out as a chooser; its EXTRA_INTENT holds the actual send intent, and that
        // intent's EXTRA_STREAM is the file's URI.
        val auswahl = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, auswahl.action)
        val senden = auswahl.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        val uri = senden.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        // The file is read through the content resolver, the same way a receiving app would read
        // it.
        val text = app.contentResolver.openInputStream(uri)!!.use { it.readBytes().decodeToString() }
        // The report has to start with its metadata block and still name the exception class, so
        // redaction keeps the type while dropping the values.
        assertTrue(text, text.startsWith("AbsturzMetadaten(") && "IllegalStateException" in text)
        // For the phone number, only its trailing digits are checked.
        for (privat in listOf("hunter2", "anna@example.org", "1234567")) assertFalse(text, privat in text)
    }

    @Test
    fun theAppMenuOpensTheProjectPageAndTheSettings() {
        app.bereitOhneEinfuehrung()
        ActivityScenario.launch<MainActivity>(Intent(app, MainActivity::class.java)).use {
            rule.onNodeWithContentDescription("Menü").performClick()
            rule.onNodeWithText("2131427556").performClick() // a single tap on the version
            // Advances the main looper by one second so that work posted after the tap runs before
            // nextStartedActivity is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            assertEquals(Intent.ACTION_VIEW, shadowOf(app).nextStartedActivity.action)
            rule.onNodeWithText("2131427540").performClick() // the menu's entry for tab 4
            rule.onNodeWithText("Absturzprotokoll teilen").assertExists()
        }
    }

    @Test
    fun tenTapsOnTheVersionOpenTheWlanDebugReport() {
        app.bereitOhneEinfuehrung()
        ActivityScenario.launch<MainActivity>(Intent(app, MainActivity::class.java)).use {
            rule.onNodeWithContentDescription("Menü").performClick()
            // The labels are numbered strings: 2131427556 the version, 2131427554 the WLAN log's entry, 2131427557 its
            // switch, 2131427555 its report, 2131427553 the developer flag off.
            repeat(9) { rule.onNodeWithText("2131427556").performClick() }
            // Nine taps are not enough, so the WLAN log's entry is still absent.
            rule.onAllNodesWithText("2131427554").assertCountEquals(0)
            // The tenth tap makes the entry appear.
            rule.onNodeWithText("2131427556").performClick()
            rule.onNodeWithText("2131427554").performClick()
            rule.onNodeWithText("2131427557").performClick()
            rule.onNodeWithText("2131427555").performClick()
            // The report text contains a JSON app_version field; substring matching finds it
            // inside the longer text.
            rule.onNodeWithText("\"app_version\":\"1.0.21\"", substring = true).assertExists()
            val prefs = app.getSharedPreferences("magnolie_developer", 0)
            // Turning the log on sets both enabled and wifi in magnolie_developer.
            assertTrue(prefs.getBoolean("enabled", false) && prefs.getBoolean("wifi", false))
            rule.onNodeWithText("2131427553").performClick()
            // Turning the developer flag off clears both preferences and hides the entry again.
            assertFalse(prefs.getBoolean("enabled", false) || prefs.getBoolean("wifi", false))
            rule.onAllNodesWithText("2131427554").assertCountEquals(0)
        }
    }
}
