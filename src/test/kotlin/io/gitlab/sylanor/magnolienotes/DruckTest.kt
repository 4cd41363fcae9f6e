/*
 * Checks the HTML that the print button produces. A Robolectric shadow intercepts
 * WebView.loadDataWithBaseURL and stores the page in a companion field. drucke clears that field,
 * taps the print button and waits for a new value, so each check reads only the page that its own
 * tap produced. One test seeds a note with an image and a PDF attachment. The other seeds a task
 * with a due date, a priority and a done flag. Both open the item from its list and look for
 * fragments of the printed markup.
 */
package io.gitlab.sylanor.magnolienotes

import android.content.Intent
import android.webkit.WebView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import io.gitlab.sylanor.magnolienotes.daten.Ablage
import io.gitlab.sylanor.magnolienotes.daten.Anhang
import io.gitlab.sylanor.magnolienotes.daten.Aufgabe
import io.gitlab.sylanor.magnolienotes.daten.Notiz
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowWebView

/** The editors' print button: the note or task goes as HTML into HtmlViewer's WebView (ActionLambda's kinds). */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [DruckTest.GeladeneSeite::class])
class DruckTest {
    /** Keeps the HTML that HtmlViewer loads. */
    @Implements(WebView::class)
    class GeladeneSeite : ShadowWebView() {
        @Implementation
        override fun loadDataWithBaseURL(baseUrl: String?, data: String?, mimeType: String?, encoding: String?, historyUrl: String?) {
            // Stores the data and then calls super, which keeps the normal shadow behaviour.
            html = data
            super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl)
        }

        companion object {
            /**
             * A companion field is needed because Robolectric creates the shadow instance and the
             * test holds no reference to it; the field is shared across tests, so drucke resets
             * it.
             */
            var html: String? = null
        }
    }

    @get:Rule
    val rule = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<MagnolieApp>()

    private fun drucke(): String {
        // Resetting first stops waitUntil from succeeding on an earlier page.
        GeladeneSeite.html = null
        // Invokes the click handler through its semantics action rather than by injecting a touch.
        rule.onNodeWithText("Drucken").performSemanticsAction(SemanticsActions.OnClick)
        rule.waitUntil(5_000) { GeladeneSeite.html != null }
        return GeladeneSeite.html!!
    }

    @Test
    fun aNoteIsPrintedWithItsTextAndImages() {
        app.bereitOhneEinfuehrung()
        // The ampersand in the text and the angle brackets in the PDF's name are there to exercise
        // escaping.
        Ablage.hole(app).setzeNotiz(
            Notiz("n1", titel = "Einkauf", text = "Milch & Brot",
                anhaenge = listOf(Anhang("a1", "bild.png", "image", "data:image/png;base64,AA=="), Anhang("a2", "<beleg>.pdf", "pdf", "data:application/pdf;base64,AA==")))
        )
        ActivityScenario.launch<MainActivity>(Intent(app, MainActivity::class.java)).use {
            rule.onNodeWithText("Einkauf").performClick()
            val html = drucke()
            // The text's & comes out as &amp;.
            assertTrue(html, html.contains("<h1>Einkauf</h1><div class='text'>Milch &amp; Brot</div>"))
            // Only the image gets an img element with its data URI; the PDF is printed as a
            // caption alone, with its name escaped.
            assertTrue(html, html.contains("<figure><img alt='' src='data:image/png;base64,AA=='><figcaption>bild.png</figcaption></figure>" +
                "<figure><figcaption>&lt;beleg&gt;.pdf</figcaption></figure>"))
        }
    }

    @Test
    fun aTaskIsPrintedWithDueDatePriorityAndDone() {
        app.bereitOhneEinfuehrung()
        // prio 5 is printed as priority 3, so the page maps the stored value instead of printing
        // it as it is; erledigt true shows as a check mark.
        Ablage.hole(app).setzeAufgabe(Aufgabe("t1", titel = "Steuer", notiz = "Belege", faellig = "2026-12-31", prio = 5, erledigt = true))
        ActivityScenario.launch<MainActivity>(Intent(app, MainActivity::class.java)).use {
            // Switches to the tasks list before opening the task.
            rule.onNodeWithText("Aufgabe").performClick()
            rule.onNodeWithText("Steuer").performClick()
            val html = drucke()
            assertTrue(html, html.contains("<h1>Steuer</h1><div class='text'>Belege</div><p>Fällig: 2026-12-31</p><p>Priorität: 3</p><p>Erledigt: ✓</p>"))
        }
    }
}
