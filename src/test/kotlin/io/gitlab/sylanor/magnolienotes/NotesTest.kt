package io.gitlab.sylanor.magnolienotes

import android.content.Intent
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import io.gitlab.sylanor.magnolienotes.daten.Ablage
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The notes tab from the start: a new note is typed, saved, listed and kept across a reload of the store. */
@RunWith(RobolectricTestRunner::class)
class NotesTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<MagnolieApp>()

    @Test
    fun newNoteIsSavedListedAndKept() {
        assertTrue(runBlocking { app.awaitReady() })
        app.getSharedPreferences("magnolie_ui_settings", 0).edit().putBoolean("onboarding_completed_v1", true).commit()
        ActivityScenario.launch<MainActivity>(Intent(app, MainActivity::class.java)).use {
            rule.onNodeWithText("+").performClick()
            rule.onAllNodes(hasSetTextAction())[0].performTextReplacement("Einkauf")
            rule.onAllNodes(hasSetTextAction())[1].performTextReplacement("Milch und Brot")
            rule.onNodeWithText("Speichern").performClick()
            rule.waitUntil(5_000) { Ablage.hole(app).bestand.value.notizen.isNotEmpty() }
            rule.onNodeWithText("Einkauf").assertExists()
            rule.onNodeWithText("Milch und Brot").assertExists()
        }
        Ablage.reload(app)
        assertEquals(listOf("Einkauf" to "Milch und Brot"), Ablage.hole(app).bestand.value.notizen.map { it.titel to it.text })
    }
}
