/*
 * Drives SortOptionsContent and one message content in a Robolectric ComponentActivity, then
 * checks the state they write. The menu writes either the notes fields or the tasks fields of
 * ListenAnzeige, depending on the `tasks` flag it receives. The test flips that flag mid-test
 * through a mutable state, which recomposes the same menu. Each test creates its own activity
 * through `open`, and `close` idles the rule and tears the activity down after every test.
 */
package app.ui

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.deletion.EditorField
import app.deletion.EntryKind
import app.deletion.ListenAnzeige
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The list display menu changes the stored ListenAnzeige one field at a time. */
@RunWith(RobolectricTestRunner::class)
class SortOptionsContentTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    /**
     * Held so that `close` can drive the same activity through pause, stop and destroy.
     */
    private var activity: org.robolectric.android.controller.ActivityController<ComponentActivity>? = null

    /** Each test's activity is destroyed afterwards, so no click ripple keeps a later test busy. */
    private fun open(content: @androidx.compose.runtime.Composable () -> Unit) {
        // `setup()` brings the activity to resumed before the content is set, so the rule can find
        // its nodes.
        activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().also { it.get().setContent(content = content) }
    }

    @org.junit.After
    fun close() {
        // Idles first so that pending recompositions finish before teardown.
        rule.waitForIdle()
        activity?.pause()?.stop()?.destroy()
    }

    /**
     * The notes sort starts at DATUM, so its entry must show as selected, and both directions and
     * day grouping start off, so each click flips one field.
     */
    private val start = ListenAnzeige(EditorField.PRIORITAET, false, EntryKind.DATUM, false, false)

    @Test
    fun notesAndTasksEachWriteTheirOwnHalf() {
        val state = mutableStateOf(start)
        val tasks = mutableStateOf(false)
        open {
            SortOptionsContent(tasks.value, state)
        }
        rule.onNodeWithText("Nach Erstelldatum").assertIsSelected()
        rule.onNodeWithText("Nach Änderungsdatum").performClick()
        rule.onNodeWithText("Absteigend").performClick()
        rule.onNodeWithText("Nach Tag gruppieren").performClick()
        // Three clicks change exactly three notes fields, and the tasks fields stay at their start
        // values.
        val notes = start.copy(notizen = EntryKind.GEAENDERT, notizenAbsteigend = true, tagesgruppen = true)
        assertEquals(notes, state.value)
        // Switching to tasks recomposes the menu, so the same "Absteigend" label now writes
        // aufgabenAbsteigend instead of notizenAbsteigend.
        tasks.value = true
        rule.onNodeWithText("Manuell").performClick()
        rule.onNodeWithText("Absteigend").performClick()
        assertEquals(notes.copy(aufgaben = EditorField.MANUELL, aufgabenAbsteigend = true), state.value)
    }

    @Test
    fun dismissButtonsCallBack() {
        // Counts the callback calls passed into MessageContent.
        var clicks = 0
        open {
            O.o_2(false, 1, MessageContent({ clicks++ }, 2)).invoke(androidx.compose.runtime.currentComposer, 0)
        }
        // One click on the button with this text must reach the callback exactly once.
        rule.onNodeWithText("2131427328").performClick()
        assertEquals(1, clicks)
    }
}
