/*
 * Launches MainActivity under Robolectric with different intents and stored flags. The tests check
 * the first screen, onboarding, the partner link dialog and its redemption, a failed start,
 * notification extras and recreation. starte waits for a ready start, writes the onboarding flag
 * and, when given a link, sends it as ACTION_VIEW data. link turns bytes into a magnolie-pair:
 * link, by default as unpadded base64url. einladung is the invitation JSON those links carry, and
 * the tests read the activity's pairingDeepLink, showTask and showTimeTracking states alongside
 * the Compose tree.
 */
package io.gitlab.sylanor.magnolienotes

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import io.gitlab.sylanor.magnolienotes.daten.Ablage
import io.gitlab.sylanor.magnolienotes.daten.Aufgabe
import java.util.Base64
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** The start: MainActivity opens the main screen, onboarding on the first start only, a partner link's dialog, recreation. */
@OptIn(androidx.compose.ui.test.ExperimentalTestApi::class, kotlinx.coroutines.ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    // Effects resume on the test's main-thread dispatcher, as on Android's main thread.
    @get:Rule
    val rule = createEmptyComposeRule(kotlinx.coroutines.test.StandardTestDispatcher())

    private val app = ApplicationProvider.getApplicationContext<MagnolieApp>()

    /**
     * 32 bytes, each 7, in standard Base64: 44 characters ending in one =, since 32 mod 3 is 2.
     */
    private val schluessel = Base64.getEncoder().encodeToString(ByteArray(32) { 7 })
    /**
     * gueltigBis is in seconds, 600 past now, so the invitation is still valid while the tests
     * run.
     */
    private val einladung =
        """{"einlader":{"kennung":"k1","name":"Anna","oeffentlich":"$schluessel"},"ziel":{"adresse":"127.0.0.1","port":8737},""" +
            """"gueltigBis":${System.currentTimeMillis() / 1000 + 600}}"""

    private fun starte(link: String? = null, onboardingFertig: Boolean = true): ActivityScenario<MainActivity> {
        assertTrue(runBlocking { app.awaitReady() })
        // commit writes synchronously, so the flag is stored before the activity is launched.
        app.getSharedPreferences("magnolie_ui_settings", 0).edit().putBoolean("onboarding_completed_v1", onboardingFertig).commit()
        val intent = Intent(app, MainActivity::class.java)
        // setAction returns the same Intent, so the data is set on it as well.
        if (link != null) intent.setAction(Intent.ACTION_VIEW).data = Uri.parse(link)
        // Waiting for idle lets the first composition finish before the test looks for nodes.
        return ActivityScenario.launch<MainActivity>(intent).also { rule.waitForIdle() }
    }

    private fun link(bytes: ByteArray, encoder: Base64.Encoder = Base64.getUrlEncoder().withoutPadding()) =
        "magnolie-pair:" + encoder.encodeToString(bytes)

    @Test
    fun firstStartShowsOnboardingOverTheMainScreenAndASecondStartDoesNot() {
        starte(onboardingFertig = false).use {
            // The main screen's tabs exist beneath the onboarding, which shows its counter at step
            // 1 of 5.
            rule.onNodeWithText("Notizen").assertExists()
            rule.onNodeWithText("Zeiterfassung").assertExists()
            rule.onNodeWithText("· 1/5", substring = true).assertExists()
            rule.onNodeWithText("2131427736").assertExists() // the step's text (numbered string), UiContentLambda kind 0
            rule.onNodeWithText("OK").performClick()
            // OK moved to step 2; Zurück must bring the counter back to 1/5.
            rule.onNodeWithText("Zurück").performClick()
            rule.onNodeWithText("· 1/5", substring = true).assertExists()
            // Five OKs pass steps 1 to 5, after which no OK button is left.
            repeat(5) { rule.onNodeWithText("OK").performClick() }
            rule.onNodeWithText("OK").assertDoesNotExist()
        }
        // Finishing the steps stored the flag, so the plain second launch below skips onboarding.
        assertTrue(app.getSharedPreferences("magnolie_ui_settings", 0).getBoolean("onboarding_completed_v1", false))
        ActivityScenario.launch(MainActivity::class.java).use {
            rule.waitForIdle()
            rule.onNodeWithText("Notizen").assertExists()
            rule.onNodeWithText("· 1/5", substring = true).assertDoesNotExist()
        }
    }

    @Test
    fun partnerLinkOpensItsDialogOnlyForUnpaddedBase64urlOfUtf8() {
        // The unpadded base64url of the UTF-8 JSON opens the dialog, which names the inviter and
        // the target.
        starte(link(einladung.toByteArray())).use {
            rule.onNodeWithText("Mit Anna (127.0.0.1:8737) koppeln?").assertExists()
        }
        // 3 - (length mod 3) padding characters; the padded form is refused.
        val gepolstert = (einladung + "x".repeat(if (einladung.length % 3 == 0) 1 else 0)).toByteArray()
        starte(link(gepolstert, Base64.getUrlEncoder())).use { szenario ->
            rule.onNodeWithText("Mit Anna (127.0.0.1:8737) koppeln?").assertDoesNotExist()
            // The refused link leaves pairingDeepLink null, so the dialog is not merely hidden.
            szenario.onActivity { assertNull(it.pairingDeepLink.value) }
        }
        // These two bytes are not valid UTF-8, so this link is dropped as well.
        starte(link(byteArrayOf(0xC3.toByte(), 0x28))).use { szenario ->
            szenario.onActivity { assertNull(it.pairingDeepLink.value) }
        }
    }

    @Test
    fun confirmingTheLinkRedeemsTheInvitation() {
        starte(link(einladung.toByteArray())).use {
            rule.onNodeWithText("Bestätigen").performClick()
            // Polled for up to 5 s until the stored tree lists a partner.
            rule.waitUntil(5_000) { Ablage.hole(app).baum.value.partner.isNotEmpty() }
            rule.onNodeWithText("Mit Anna (127.0.0.1:8737) koppeln?").assertDoesNotExist()
        }
        val partner = Ablage.hole(app).baum.value.partner.single()
        // The partner takes its id and name from einlader and its address from ziel.
        assertEquals(listOf("k1", "Anna", "127.0.0.1"), listOf(partner.kennung, partner.name, partner.adresse))
        // The toast is waited for before its text is read.
        rule.waitUntil(5_000) { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Paarung mit Anna erfolgreich", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aFailedStartShowsTheErrorAndRetryStartsAgain() {
        assertTrue(runBlocking { app.awaitReady() })
        Ablage.hole(app).setzeAufgabe(Aufgabe("a1"))
        val datei = java.io.File(app.filesDir, "ablage/bestand.bin")
        // Flips one bit in the middle of the file after a task was saved, so the next start fails.
        val daten = datei.readBytes().also { it[it.size / 2] = (it[it.size / 2].toInt() xor 1).toByte() }
        datei.writeBytes(daten)
        // The first start completes before it frees its slot, so starten may have to be asked again.
        rule.waitUntil(5_000) { app.starten(); app.startZustand.value != StartZustand.Bereit }
        // Waits for that failed start to finish; its false result is not needed.
        runBlocking { app.awaitReady() }
        ActivityScenario.launch(MainActivity::class.java).use { szenario ->
            rule.onNodeWithText("Notizen").assertDoesNotExist()
            rule.onNodeWithText("Erneut versuchen").performClick()
            // Retry passes through Laden; the file is still corrupt, so the state lands in Fehler
            // again.
            rule.waitUntil(5_000) { app.startZustand.value != StartZustand.Laden }
            assertTrue(app.startZustand.value is StartZustand.Fehler)
            rule.onNodeWithText("Schließen").performClick()
            // Schließen finishes the activity.
            szenario.onActivity { assertTrue(it.isFinishing) }
        }
    }

    @Test
    fun notificationTargetsOpenTheTaskAndTheTimeTrackingTab() {
        app.bereitOhneEinfuehrung()
        Ablage.hole(app).setzeAufgabe(Aufgabe("a1", titel = "Steuer"))
        ActivityScenario.launch<MainActivity>(Intent(app, MainActivity::class.java).putExtra("zeige_aufgabe", "a1")).use { szenario ->
            rule.waitUntil(5_000) { Ablage.hole(app).entwurf.value.aufgabe != null }
            rule.onNodeWithText("Steuer").assertExists()
            szenario.onActivity { assertNull(it.showTask.value) }
        }
        // Ends that draft so the second launch starts with no task open.
        Ablage.hole(app).beendeEntwurf(Ablage.hole(app).entwurf.value)
        ActivityScenario.launch<MainActivity>(Intent(app, MainActivity::class.java).putExtra("zeige_zeiterfassung", true)).use { szenario ->
            rule.waitUntil(5_000) { var erledigt = false; szenario.onActivity { erledigt = !it.showTimeTracking.value }; erledigt }
            rule.onNodeWithText("Zeiterfassung").assertIsSelected()
        }
    }

    @Test
    fun recreationKeepsTheLinkAndTheSelectedTab() {
        starte(link(einladung.toByteArray())).use { szenario ->
            rule.onNodeWithText("Zeiterfassung").performClick()
            szenario.recreate()
            rule.waitForIdle()
            // pairingDeepLink keeps the decoded JSON, not the link, across recreation.
            szenario.onActivity { assertEquals(einladung, it.pairingDeepLink.value) }
            rule.onNodeWithText("Mit Anna (127.0.0.1:8737) koppeln?").assertExists()
            // The tab picked before recreation stays selected.
            rule.onNodeWithText("Zeiterfassung").assertIsSelected()
        }
    }
}
