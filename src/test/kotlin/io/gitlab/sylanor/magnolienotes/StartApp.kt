package io.gitlab.sylanor.magnolienotes

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.unit.toSize
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import java.io.File
import java.net.InetAddress
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import standin.desktop.DesktopInvitation
import standin.desktop.DesktopPartner

/**
 * The start command (README): launches MainActivity under Robolectric, optionally with an intent's
 * data (-Dstart.data=magnolie-pair:...) and a list of steps (-Dstart.steps="tap:Notizen|type:0=Text",
 * a tap on the first node with that text or, with desc:, that content description, a tap on the n-th switch, or text
 * typed into the n-th text field), printing the latest toast after each, then prints the texts on screen and writes the
 * activity's window as target/start.png. With -Dstart.desktop=true the desktop stand-in runs beside it on this machine's
 * loopback address, announced to the phone tab's search, and prints what it received. It is a test class so that Maven
 * runs it with the build's class path; the normal test run leaves it out (it runs only with -Dstart=true).
 */
@OptIn(androidx.compose.ui.test.ExperimentalTestApi::class, kotlinx.coroutines.ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// A phone's screen, so that a tab's controls show without scrolling (the time tab's start button under its list).
@org.robolectric.annotation.Config(qualifiers = "w411dp-h891dp", shadows = [app.sync2.Network::class])
class StartApp {
    // Effects resume on the test's main-thread dispatcher, as on Android's main thread (a toast after withContext(IO)).
    @get:Rule
    val rule = createEmptyComposeRule(kotlinx.coroutines.test.StandardTestDispatcher())

    @Test
    fun start() {
        if (System.getProperty("start") != "true") return
        val context = ApplicationProvider.getApplicationContext<MagnolieApp>()
        // Android's contacts provider, which Robolectric lacks, is the stand-in (README).
        org.robolectric.Robolectric.buildContentProvider(standin.contacts.LocalContactsProvider::class.java).create(android.provider.ContactsContract.AUTHORITY)
        val desktop = if (System.getProperty("start.desktop") == "true") DesktopPartner(DesktopInvitation(), InetAddress.getLoopbackAddress()) else null
        desktop?.let { app.sync2.Network.announce(it); it.runAlone { zeile -> println("DESKTOP: $zeile") } }
        val intent = Intent(context, MainActivity::class.java)
        System.getProperty("start.data")?.takeIf { it.isNotEmpty() }?.let { intent.action = Intent.ACTION_VIEW; intent.data = Uri.parse(it) }
        ActivityScenario.launch<MainActivity>(intent).use {
            rule.waitForIdle()
            for (step in System.getProperty("start.steps").orEmpty().split('|').filter { it.isNotBlank() }) {
                val (art, wert) = step.split(':', limit = 2)
                if (art == "tap") {
                    tippe(rule.onAllNodesWithText(wert).onFirst())
                } else if (art == "switch") {
                    // A switch without text (the phone tab's sync) by its place among the switches on screen.
                    tippe(rule.onAllNodes(isToggleable())[wert.toInt()])
                } else if (art == "desc") {
                    // An icon without text (the app menu "Menü") is tapped by its content description.
                    tippe(rule.onAllNodesWithContentDescription(wert).onFirst())
                } else {
                    val (feld, text) = wert.split('=', limit = 2)
                    rule.onAllNodes(hasSetTextAction())[feld.toInt()].performTextReplacement(text)
                }
                // What a step saves off the main thread (starting an entry) lands before the next one, and the effects'
                // dispatcher runs what it got (a flow collected into the screen's state), as the main thread would.
                rule.waitForIdle()
                Thread.sleep(300)
                rule.mainClock.advanceTimeBy(300)
                rule.waitForIdle()
                ShadowToast.getTextOfLatestToast()?.let { text -> println("TOAST: $text"); ShadowToast.reset() }
            }
            val texte = rule.onAllNodes(androidx.compose.ui.test.isRoot()).fetchSemanticsNodes().flatMap { wurzel ->
                generateSequence(listOf(wurzel)) { ebene -> ebene.flatMap { it.children }.takeIf { it.isNotEmpty() } }.flatten()
            }.flatMap { knoten ->
                knoten.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
                    listOfNotNull(knoten.config.getOrNull(SemanticsProperties.EditableText)?.text)
            }
            println("SCREEN: " + texte.joinToString(" | "))
            File("target").mkdirs()
            it.onActivity { activity ->
                // The activity's window drawn in software (dialogs are windows of their own).
                val fenster = activity.window.decorView
                val bild = Bitmap.createBitmap(fenster.width, fenster.height, Bitmap.Config.ARGB_8888)
                fenster.draw(android.graphics.Canvas(bild))
                File("target/start.png").outputStream().use { out -> bild.compress(Bitmap.CompressFormat.PNG, 100, out) }
            }
            println("SCREENSHOT: target/start.png")
        }
        desktop?.close()
    }

    /**
     * A node shown whole is tapped; one that is not gets its click as its semantics action, since performScrollTo never
     * returns where its scroll can't bring the node into view (the partner tab's Speichern).
     */
    private fun tippe(knoten: SemanticsNodeInteraction) {
        val node = knoten.fetchSemanticsNode()
        if (node.boundsInRoot.size == node.size.toSize() || SemanticsActions.OnClick !in node.config) knoten.performClick() else knoten.performSemanticsAction(SemanticsActions.OnClick)
    }
}
