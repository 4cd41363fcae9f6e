package io.gitlab.sylanor.magnolienotes

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction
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
 * A crash is written redacted into the diagnostics file, and the settings tab shares that file; ten taps on
 * the version open the WLAN debug log.
 */
@RunWith(RobolectricTestRunner::class)
class CrashReportTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<MagnolieApp>()

    @Test
    fun aCrashIsSharedWithoutItsPrivateValues() {
        app.bereitOhneEinfuehrung()
        Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(
            Thread.currentThread(), IllegalStateException("login password=hunter2 for anna@example.org, call +49 170 1234567"),
        )
        ActivityScenario.launch<MainActivity>(Intent(app, MainActivity::class.java)).use {
            rule.onNodeWithText("Einstellungen").performClick()
            rule.onNodeWithText("Absturzprotokoll teilen").performClick()
        }
        val auswahl = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, auswahl.action)
        val senden = auswahl.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        val uri = senden.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        val text = app.contentResolver.openInputStream(uri)!!.use { it.readBytes().decodeToString() }
        assertTrue(text, text.startsWith("AbsturzMetadaten(") && "IllegalStateException" in text)
        for (privat in listOf("hunter2", "anna@example.org", "1234567")) assertFalse(text, privat in text)
    }

    @Test
    fun tenTapsOnTheVersionOpenTheWlanDebugReport() {
        app.bereitOhneEinfuehrung()
        ActivityScenario.launch<MainActivity>(Intent(app, MainActivity::class.java)).use {
            rule.onNodeWithText("Einstellungen").performClick()
            // The labels are numbered strings: 2131427556 the version, 2131427557 the WLAN log, 2131427555 its report.
            repeat(9) { rule.onNodeWithText("2131427556").performSemanticsAction(SemanticsActions.OnClick) }
            rule.onAllNodesWithText("2131427557").assertCountEquals(0)
            rule.onNodeWithText("2131427556").performSemanticsAction(SemanticsActions.OnClick)
            rule.onNodeWithText("2131427557").performSemanticsAction(SemanticsActions.OnClick)
            rule.onNodeWithText("2131427555").performSemanticsAction(SemanticsActions.OnClick)
            rule.onNodeWithText("\"app_version\":\"1.0.21\"", substring = true).assertExists()
        }
        val prefs = app.getSharedPreferences("magnolie_developer", 0)
        assertTrue(prefs.getBoolean("enabled", false) && prefs.getBoolean("wifi", false))
    }
}
