package app.ui

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.sync2.TextButtonContent
import androidx.compose.ui.Modifier
import app.deletion.EditorField
import app.deletion.EntryKind
import app.deletion.ListenAnzeige
import io.gitlab.sylanor.magnolienotes.daten.Notiz
import io.gitlab.sylanor.magnolienotes.daten.Notizbuch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The compiled-style pieces compose through the real Compose runtime inside the app's theme. */
@RunWith(RobolectricTestRunner::class)
class ComposeAliasTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Test
    fun compiledLambdaShowsItsTextInsideTheTheme() {
        var primary = Color.Unspecified
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            themedContent {
                primary = MaterialTheme.colorScheme.primary
                O.o_2(false, 1, TextScreenLambda("Einkaufsliste", 1)).invoke(androidx.compose.runtime.currentComposer, 0)
            }
        }
        rule.onNodeWithText("Einkaufsliste").assertExists()
        assertEquals(Color(ColorPalette.COLOR_B.toULong()), primary)
    }

    @Test
    fun dialogButtonWithCompiledLabelShowsTheLabelAndClicks() {
        val visible = mutableStateOf(true)
        val content = O.o_2(false, 2, TextButtonContent.first)
        val label: @Composable RowScope.() -> Unit = { content.invoke(this, androidx.compose.runtime.currentComposer, 0) }
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            themedContent { SaveDialogButton(busy = false, visible = visible, label = label) }
        }
        rule.onNodeWithText("Speichern").performClick()
        assertFalse(visible.value)
    }

    @Test
    fun theNotesListsRestartBlockComposesTheListWithItsNotebooksAndOpensANote() {
        var geoeffnet: Any? = null
        val notiz = Notiz("n", titel = "Angebot", notizbuchId = "b")
        val anzeige = ListenAnzeige(EditorField.PRIORITAET, false, EntryKind.DATUM, false, false)
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            // ScreenContent is the restart that the notes list (components.ContactScreen) registers.
            ScreenContent(listOf(notiz), listOf(Notizbuch("b", "Arbeit")), { geoeffnet = it }, {}, {}, {}, Modifier,
                WischAnzeige(false, LocationVerdict.KEINE, LocationVerdict.KEINE), anzeige, {}, 0)(G.p_2.of(androidx.compose.runtime.currentComposer), 0)
        }
        rule.onNodeWithText("Arbeit").assertExists()
        rule.onNodeWithText("Angebot").performClick()
        assertEquals(notiz, geoeffnet)
    }
}
