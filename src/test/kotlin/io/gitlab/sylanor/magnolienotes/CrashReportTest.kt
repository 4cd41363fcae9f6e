package io.gitlab.sylanor.magnolienotes

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.junit4.createEmptyComposeRule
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

/** A crash is written redacted into the diagnostics file, and the settings tab shares that file. */
@RunWith(RobolectricTestRunner::class)
class CrashReportTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<MagnolieApp>()

    @Test
    fun aCrashIsSharedWithoutItsPrivateValues() {
        assertTrue(runBlocking { app.awaitReady() })
        app.getSharedPreferences("magnolie_ui_settings", 0).edit().putBoolean("onboarding_completed_v1", true).commit()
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
}
