/*
 * Drives the time tracking tab, its service ZeitDienst, the settings' trash and the phone sync
 * switch under Robolectric, asserting against Ablage's zeiterfassung state, the Robolectric
 * shadows for services, alarms, notifications, dialogs and toasts, and SyncService's preferences.
 * Most tests seed zeiterfassung through aendereZeiterfassung before launching MainActivity, click
 * through the tab and wait for the store to change. Several tests build ZeitDienst by hand and
 * idle the main looper so that its notifications and alarms are posted before they are read. A few
 * tests call the state transforms StateTransform and StateUpdater directly, to cover rules the
 * screens cannot reach.
 */
package io.gitlab.sylanor.magnolienotes

import android.app.Notification
import android.app.NotificationManager
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsFocused
import androidx.compose.ui.test.onParent
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.ui.StateUpdater
import app.sync2.PhoneCrypto
import app.sync2.SyncService
import io.gitlab.sylanor.magnolienotes.telefon.TelefonPeer
import io.gitlab.sylanor.magnolienotes.daten.Ablage
import io.gitlab.sylanor.magnolienotes.daten.Zeiteintrag
import io.gitlab.sylanor.magnolienotes.daten.ZeitPausenfenster
import io.gitlab.sylanor.magnolienotes.zeit.ZeitDienst
import kotlinx.coroutines.runBlocking
import app.sync.StateTransform
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.YearMonth
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

/** The time tracking tab from the start: tracking is switched on, an entry is started (the service follows), paused, stopped through the list's items, renamed and deleted in the editor, and restored from the settings' trash; its times are picked; daily pause windows are kept; the service's notification follows the running entry; a break's alarm is set and rings; the month report is printed from its form. */
@OptIn(androidx.compose.ui.test.ExperimentalTestApi::class, kotlinx.coroutines.ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.Config(qualifiers = "h800dp") // the entries follow the tab's forms and the running entry's items
class TimeTrackingTest {
    /**
     * The compose rule runs on a StandardTestDispatcher, so coroutines it launches run only when
     * the rule idles or waits, not the moment they are scheduled.
     */
    @get:Rule
    val rule = createEmptyComposeRule(kotlinx.coroutines.test.StandardTestDispatcher())

    private val app = ApplicationProvider.getApplicationContext<MagnolieApp>()

    /**
     * Covers one entry's whole life: tracking switched on, started, paused, stopped, renamed,
     * deleted and restored.
     */
    @Test
    fun anEntryIsStartedWithTheServiceStoppedRenamedDeletedAndRestored() {
        app.bereitOhneEinfuehrung()
        val ablage = Ablage.hole(app)
        ActivityScenario.launch<MainActivity>(Intent(app, MainActivity::class.java)).use {
            rule.onNodeWithText("Zeiterfassung").performClick()
            // Starting waits for time tracking to be switched on (TimeEntryItem, StateUpdateLambda 0); so does the chip.
            rule.onNodeWithText("2131428008").assertIsNotEnabled()
            rule.onNodeWithText("2131427996").assertIsNotEnabled()
            rule.onNodeWithText("2131427989").assertExists()
            // Switching tracking on is what enables the start button checked as disabled just
            // above.
            rule.onNodeWithText("Zeiterfassung aktiv").performClick()
            rule.waitUntil(5_000) { ablage.bestand.value.zeiterfassung.aktiviert }
            // Starting adds an entry and must also start ZeitDienst; waitForIdle lets that start
            // reach the shadow before it is checked.
            rule.onNodeWithText("2131428008").assertIsEnabled().performClick()
            rule.waitUntil(5_000) { ablage.bestand.value.zeiterfassung.eintraege.isNotEmpty() }
            rule.waitForIdle()
            assertEquals(ZeitDienst::class.java.name, shadowOf(app).nextStartedService?.component?.className)
            // The service's notification has its channel.
            val dienst = org.robolectric.Robolectric.buildService(ZeitDienst::class.java).create().startCommand(0, 1).get()
            val kanal = shadowOf(dienst).lastForegroundNotification.channelId
            // Posting with a channel id the NotificationManager does not know would leave the
            // notification unshown, so the channel must already exist.
            assertTrue(app.getSystemService(android.app.NotificationManager::class.java)!!.getNotificationChannel(kanal) != null)
            assertEquals(null, ablage.bestand.value.zeiterfassung.eintraege.single().end)
            // A pause begins and ends; it is kept as a manual break.
            rule.onNodeWithText("2131428005").performClick()
            rule.waitUntil(5_000) { ablage.bestand.value.zeiterfassung.eintraege.single().activeSinceMs != null }
            rule.onNodeWithText("2131427983").performClick()
            rule.waitUntil(5_000) { ablage.bestand.value.zeiterfassung.manuellePausen.size == 1 }
            // Stopping sets the entry's end and stops ZeitDienst.
            rule.onNodeWithText("2131427962").performClick()
            rule.waitUntil(5_000) { ablage.bestand.value.zeiterfassung.eintraege.single().end != null }
            rule.waitForIdle()
            assertEquals(ZeitDienst::class.java.name, shadowOf(app).nextStoppedService?.component?.className)
            // An entry without a title is listed as "Ohne Titel"; clicking it opens the editor,
            // whose text fields the test waits for.
            rule.onNodeWithText("Ohne Titel").performClick()
            rule.waitUntil(5_000) { rule.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
            rule.onAllNodes(hasSetTextAction())[0].performTextReplacement("Besprechung")
            // Saves the rename through the OnClick action; the store then holds the new title.
            rule.onNodeWithText("2131427823").performSemanticsAction(SemanticsActions.OnClick)
            rule.waitUntil(5_000) { ablage.bestand.value.zeiterfassung.eintraege.single().titel == "Besprechung" }
            rule.onNodeWithText("Besprechung").performClick()
            rule.waitUntil(5_000) { rule.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
            // The first click opens a confirmation dialog; the second targets the clickable node
            // with the same text inside that dialog, which confirms.
            rule.onNodeWithText("2131427661").performSemanticsAction(SemanticsActions.OnClick)
            rule.onNode(androidx.compose.ui.test.hasText("2131427661") and androidx.compose.ui.test.hasClickAction() and
                androidx.compose.ui.test.hasAnyAncestor(androidx.compose.ui.test.isDialog())).performSemanticsAction(SemanticsActions.OnClick)
            rule.waitUntil(5_000) { ablage.bestand.value.zeiterfassung.eintraege.isEmpty() }
            rule.onNodeWithText("Einstellungen").performClick()
            // The trash's group shows the entry's title (TrashScreenLambda kind 5).
            rule.onNodeWithText("Besprechung").assertExists()
            // Restores the first trash group; the entry comes back with its title.
            rule.onAllNodesWithText("2131427645")[0].performSemanticsAction(SemanticsActions.OnClick)
            rule.waitUntil(5_000) { ablage.bestand.value.zeiterfassung.eintraege.map { it.titel } == listOf("Besprechung") }
        }
        // Checked after the activity has closed: restoring emptied the trash rather than leaving a
        // copy behind.
        assertTrue(ablage.bestand.value.zeiterfassung.papierkorb.isEmpty())
    }

    @Test
    fun theTrackingSwitchHasThePhoneSyncFollow() {
        app.bereitOhneEinfuehrung()
        // Clearing the singleton makes SyncService.get build a new service for this test, with the
        // peer and preferences written below.
        SyncService.instance = null
        val service = SyncService.get(app)
        val peer = TelefonPeer("d1", "d1", PhoneCrypto.encode(ByteArray(32)), address = "127.0.0.1", port = 1)
        // A saved peer, together with the enabled flag, lets the service start once the tab is
        // shown, which the wait below relies on.
        service.peerStore.save(peer)
        service.settings.prefs.edit().putBoolean(SyncService.KEY_ENABLED, true).putBoolean(SyncService.KEY_CONTACT_LOOKUP, true).commit()
        ActivityScenario.launch<MainActivity>(Intent(app, MainActivity::class.java)).use {
            rule.onNodeWithText("Zeiterfassung").performClick()
            rule.waitUntil(5_000) { service.started }
            // On (SyncActionFunction mode 1): the per-peer settings and caches are dropped and the desktop is told (SessionCleanupAction 0).
            rule.onNodeWithText("Zeiterfassung aktiv").performClick()
            // Switching tracking on removes the contact lookup key from the sync preferences while
            // the service keeps running.
            rule.waitUntil(5_000) { !service.settings.prefs.contains(SyncService.KEY_CONTACT_LOOKUP) }
            assertTrue(service.started && Ablage.hole(app).bestand.value.zeiterfassung.aktiviert)
            // Off: the phone sync stops (SessionCleanupAction 1).
            rule.onNodeWithText("Zeiterfassung aktiv").performClick()
            rule.waitUntil(5_000) { !service.started && !Ablage.hole(app).bestand.value.zeiterfassung.aktiviert }
        }
        // Clears the singleton again so that later tests do not reuse this test's started service.
        SyncService.instance = null
    }

    @Test
    fun theTrackingChipAddsAMomentsEntryWhileTrackingIsOn() {
        app.bereitOhneEinfuehrung()
        val ablage = Ablage.hole(app)
        // Tracking is switched on in the store before launch, so the chip is enabled right away.
        ablage.aendereZeiterfassung { it.copy(aktiviert = true) }
        ActivityScenario.launch<MainActivity>(Intent(app, MainActivity::class.java)).use {
            rule.onNodeWithText("Zeiterfassung").performClick()
            rule.onNodeWithText("2131427996").performClick()
            // The chip records an entry whose start equals its end, an entry of no duration.
            rule.waitUntil(5_000) { ablage.bestand.value.zeiterfassung.eintraege.singleOrNull()?.let { it.start == it.end } == true }
            rule.onNodeWithText("2131427989").assertDoesNotExist()
        }
    }

    @Test
    fun aNotificationsTargetOpensTheTabWithItsSwitchFocused() {
        app.bereitOhneEinfuehrung()
        // The extra zeige_zeiterfassung in the launch intent is what opens the tab straight away,
        // without clicking it.
        ActivityScenario.launch<MainActivity>(Intent(app, MainActivity::class.java).putExtra("zeige_zeiterfassung", true)).use {
            // With no draft open the tab shows (TrackingResetLambda), and its switch takes the focus (DeferredSaveAction).
            rule.waitUntil(5_000) { rule.onAllNodesWithText("Zeiterfassung aktiv").fetchSemanticsNodes().isNotEmpty() }
            // Focus is asserted on the switch's parent, the node that holds the toggle.
            rule.onNodeWithText("Zeiterfassung aktiv").onParent().assertIsFocused()
        }
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "h1200dp") // the groups follow the entries
    fun theChildrenChipAndAGroupsEditOpenTheirEntryInTheEditor() {
        app.bereitOhneEinfuehrung()
        val ablage = Ablage.hole(app)
        // Two entries share the id c, the second starting later; only Teil 1 has a note.
        ablage.aendereZeiterfassung { it.copy(eintraege = listOf(Zeiteintrag("c", 0, 60_000, titel = "Teil 1", note = "Vorbereitung"), Zeiteintrag("c", 120_000, 180_000, titel = "Teil 2"))) }
        ActivityScenario.launch<MainActivity>(Intent(app, MainActivity::class.java)).use {
            rule.onNodeWithText("Zeiterfassung").performClick()
            // One row for the id (its newest entry): its children chip opens it (ActionTask 26).
            rule.onNode(hasText("2131427468") and androidx.compose.ui.test.hasClickAction()).performSemanticsAction(SemanticsActions.OnClick)
            rule.waitForIdle()
            assertEquals("Teil 2", ablage.entwurf.value.zeit?.eintrag?.titel)
            // Leaves the editor without saving; the cancelling test below relies on this same node
            // to keep the entry unchanged.
            rule.onNodeWithText("2131427328").performSemanticsAction(SemanticsActions.OnClick)
            // The group's section shows its first entry's note, and its edit opens that entry (NotizEditAction).
            rule.onNodeWithText("Vorbereitung").assertExists()
            // This node's click loads the group's first entry, Teil 1, into the draft.
            rule.onNodeWithText("2131427775").performSemanticsAction(SemanticsActions.OnClick)
            rule.waitForIdle()
            assertEquals("Teil 1", ablage.entwurf.value.zeit?.eintrag?.titel)
        }
    }

    @Test
    fun stoppingARunningEntryInTheTabTakesTheDailyPauseWindowInsideItOff() {
        app.bereitOhneEinfuehrung()
        val ablage = Ablage.hole(app)
        val jetzt = Zeiteintrag.jetzt()
        // A zone in which it is now between 12:00 and 13:00: the window 11:00 to 11:15 lies within the last two hours.
        val zone = java.time.ZoneOffset.ofHours(12 - java.time.Instant.ofEpochMilli(jetzt).atZone(java.time.ZoneOffset.UTC).hour)
        // The entry started 120 minutes ago, for example at 10:40 local time, so the window from
        // minute 660 to 675 (11:00 to 11:15) lies inside it.
        ablage.aendereZeiterfassung { it.copy(pausenfenster = listOf(ZeitPausenfenster(660, 675))).recordStart(Zeiteintrag("z5", jetzt - 120 * 60_000, calculationTz = zone.id)) }
        ActivityScenario.launch<MainActivity>(Intent(app, MainActivity::class.java)).use {
            rule.onNodeWithText("Zeiterfassung").performClick()
            rule.onNodeWithText("2131427962").performClick()
            rule.waitUntil(5_000) { ablage.bestand.value.zeiterfassung.eintraege.single().end != null }
        }
        val eintrag = ablage.bestand.value.zeiterfassung.eintraege.single()
        // dauerBis(0) gives 120, the span from start to end, while minutes holds the 15 taken off
        // by the window.
        assertEquals(120L, eintrag.dauerBis(0))
        assertEquals(15L, eintrag.minutes)
    }

    @Test
    fun theListShowsAnEntrysMinutesAndStopsTheRunningOne() {
        app.bereitOhneEinfuehrung()
        val ablage = Ablage.hole(app)
        // Started 65 minutes ago, with 15 break minutes, so the list must show 65 − 15 = 50
        // minutes as 0:50.
        ablage.aendereZeiterfassung { it.recordStart(Zeiteintrag("z6", Zeiteintrag.jetzt() - 65 * 60_000, minutes = 15, titel = "Bericht")) }
        ActivityScenario.launch<MainActivity>(Intent(app, MainActivity::class.java)).use {
            rule.onNodeWithText("Zeiterfassung").performClick()
            // Its duration without its 15 break minutes (TimeEntryDetails), and its stop above it (TimeEntryItem), which then starts.
            rule.onNodeWithText("0:50").assertExists()
            rule.onNodeWithText("15").assertExists()
            rule.onNodeWithText("2131427987").assertDoesNotExist()
            rule.onNodeWithText("2131427962").performSemanticsAction(SemanticsActions.OnClick)
            rule.waitUntil(5_000) { ablage.bestand.value.zeiterfassung.eintraege.single().end != null }
            // Once the entry has stopped, the start button that the first test uses is shown
            // again.
            rule.onNodeWithText("2131428008").assertExists()
        }
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "h1200dp") // the section follows the running entry's items and row
    fun theRunningEntrysPendingBreaksAreConfirmedInTheList() {
        app.bereitOhneEinfuehrung()
        val ablage = Ablage.hole(app)
        // The running entry z7 has one pending break, p1, under pausenlaeufe.
        ablage.aendereZeiterfassung { it.copy(pausenlaeufe = mapOf("z7" to io.gitlab.sylanor.magnolienotes.daten.ZeitPausenlauf(setOf("p1")))).recordStart(Zeiteintrag("z7", Zeiteintrag.jetzt())) }
        ActivityScenario.launch<MainActivity>(Intent(app, MainActivity::class.java)).use {
            rule.onNodeWithText("Zeiterfassung").performClick()
            rule.onNodeWithText("2131427747").performSemanticsAction(SemanticsActions.OnClick)
            // Confirming clears the pending set and the node disappears, so the action cannot be
            // repeated.
            rule.waitUntil(5_000) { ablage.bestand.value.zeiterfassung.pausenlaeufe.getValue("z7").ausstehend.isEmpty() }
            rule.onNodeWithText("2131427747").assertDoesNotExist()
        }
    }

    @Test
    fun theWlanFormTakesTheNetworksOfAScanThatEndsWhileItIsOpen() {
        app.bereitOhneEinfuehrung()
        val wlan = shadowOf(app.getSystemService(android.net.wifi.WifiManager::class.java))
        // Location is granted up front, so the scan button does not ask for permission first.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION)
        ActivityScenario.launch<MainActivity>(Intent(app, MainActivity::class.java)).use {
            rule.onNodeWithText("Zeiterfassung").performClick()
            rule.onNodeWithText("WLAN-Automatik").performSemanticsAction(SemanticsActions.OnClick)
            rule.onNodeWithText("Netze in der Nähe suchen").performSemanticsAction(SemanticsActions.OnClick)
            rule.onNodeWithText("Labor").assertDoesNotExist()
            // The scan ends later: its broadcast refreshes the open form (UpdateReceiver).
            wlan.setScanResults(listOf(android.net.wifi.ScanResult().apply { SSID = "Labor" }))
            // Idling the main looper delivers the broadcast, so the form can take in the scan
            // results before the assertion.
            app.sendBroadcast(Intent(android.net.wifi.WifiManager.SCAN_RESULTS_AVAILABLE_ACTION))
            shadowOf(Looper.getMainLooper()).idle()
            rule.onNodeWithText("Labor").assertExists()
        }
    }

    @Test
    fun aTrashGroupIsDeletedForGoodFromSettings() {
        app.bereitOhneEinfuehrung()
        val ablage = Ablage.hole(app)
        val jetzt = System.currentTimeMillis()
        // Both entries are deleted at the same instant, leaving one trash entry for each.
        ablage.aendereZeiterfassung { it.copy(eintraege = listOf(Zeiteintrag("a", 0, 1, titel = "Alt"), Zeiteintrag("b", 0, 1, titel = "Neu"))).loesche("a", jetzt).loesche("b", jetzt) }
        ActivityScenario.launch<MainActivity>(Intent(app, MainActivity::class.java)).use {
            rule.onNodeWithText("Einstellungen").performClick()
            rule.onAllNodesWithText("2131427749")[0].performSemanticsAction(SemanticsActions.OnClick)
            // The dialog's confirm (its title has the same text).
            rule.onNode(androidx.compose.ui.test.hasText("2131427661") and androidx.compose.ui.test.hasClickAction() and
                androidx.compose.ui.test.hasAnyAncestor(androidx.compose.ui.test.isDialog())).performSemanticsAction(SemanticsActions.OnClick)
            // Only the first group, holding a, is deleted for good; b stays in the trash.
            rule.waitUntil(5_000) { ablage.bestand.value.zeiterfassung.papierkorb.map { it.id } == listOf("b") }
        }
    }

    @Test
    fun aDeletedEntryComesBackFromTheTrashOnlyWithin30Days() {
        // One day in milliseconds: a is deleted 31 days ago, just outside the 30-day limit, and
        // neu 29 days ago, just inside it.
        val tag = 86_400_000L
        val jetzt = System.currentTimeMillis()
        val stand = io.gitlab.sylanor.magnolienotes.daten.ZeiterfassungStand(eintraege = listOf(Zeiteintrag("alt", 0, 1), Zeiteintrag("neu", 0, 1)))
            .loesche("alt", jetzt - 31 * tag).loesche("neu", jetzt - 29 * tag)
        // ids holds the ids of deleted entries, so both appear once both are in the trash.
        assertEquals(setOf("alt", "neu"), stand.ids)
        // Restoring the entry deleted more than 30 days ago throws.
        assertTrue(runCatching { StateTransform("alt", 1)(stand) }.isFailure)
        // The restored entry leaves the deleted ids; the expired group goes with it.
        val zurueck = StateTransform("neu", 1)(stand) as io.gitlab.sylanor.magnolienotes.daten.ZeiterfassungStand
        assertEquals(listOf("neu"), zurueck.eintraege.map { it.id })
        assertEquals(setOf("alt"), zurueck.ids)
        assertTrue(zurueck.papierkorb.isEmpty())
    }

    @Test
    fun theServicesNotificationFollowsTheRunningEntry() {
        assertTrue(runBlocking { app.awaitReady() })
        val ablage = Ablage.hole(app)
        ablage.aendereZeiterfassung { it.recordStart(Zeiteintrag("z1", Zeiteintrag.jetzt() - 65 * 60_000, titel = "Bericht")) }
        org.robolectric.Robolectric.buildService(ZeitDienst::class.java).create().startCommand(0, 1)
        // 8741 is the id the service's notification is read under; its text is title · … ·
        // duration.
        fun text() = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(8741)
            .extras.getCharSequence(Notification.EXTRA_TEXT).toString()
        shadowOf(Looper.getMainLooper()).idle()
        // Started 65 minutes ago, so the duration reads 1:05; the message puts the actual text
        // into any failure report.
        assertTrue(text(), text().startsWith("Bericht · ") && text().endsWith(" · 1:05"))
        // Only the title changes; after the looper is idled, the notification shows the new one.
        ablage.aendereZeiterfassung { stand -> stand.copy(eintraege = stand.eintraege.map { it.copy(titel = "Planung") }) }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(text(), text().startsWith("Planung · "))
    }

    @Test
    fun cancellingTheEditorKeepsTheEntryAsItWas() {
        app.bereitOhneEinfuehrung()
        val ablage = Ablage.hole(app)
        // A fixed date and time in the system zone, so the entry's start is the same on every run.
        val start = LocalDate.of(2026, 3, 2).atTime(10, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
        ablage.aendereZeiterfassung { it.copy(eintraege = listOf(Zeiteintrag("z3", start, start + 3_600_000L, titel = "Termin"))) }
        ActivityScenario.launch<MainActivity>(Intent(app, MainActivity::class.java)).use {
            rule.onNodeWithText("Zeiterfassung").performClick()
            rule.onNodeWithText("Termin").performClick()
            rule.waitUntil(5_000) { rule.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
            rule.onAllNodes(hasSetTextAction())[0].performTextReplacement("Anders")
            rule.onNodeWithText("2131427328").performSemanticsAction(SemanticsActions.OnClick)
            // The editor has closed once no text fields are left; only then is the stored title
            // compared.
            rule.waitUntil(5_000) { rule.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isEmpty() }
            assertEquals("Termin", ablage.bestand.value.zeiterfassung.eintraege.single().titel)
        }
    }

    @Test
    fun anEntrysTimesArePickedAndAnEndBeforeItsStartIsRefused() {
        app.bereitOhneEinfuehrung()
        val ablage = Ablage.hole(app)
        val tag = LocalDate.of(2026, 3, 2)
        // Converts a time on the fixed day to epoch milliseconds in the system zone, the same way
        // the entry was stored.
        fun ms(stunde: Int, minute: Int) = tag.atTime(stunde, minute).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
        ablage.aendereZeiterfassung { it.copy(eintraege = listOf(Zeiteintrag("z2", ms(10, 0), ms(12, 0), calculationTz = ZoneId.systemDefault().id, titel = "Termin"))) }
        val uhr = DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)
        // Finds the time shown as bisher:00 in the localized short format, opens its
        // TimePickerDialog, sets the new time and confirms it.
        fun waehle(bisher: Int, stunde: Int, minute: Int) {
            rule.onNodeWithText(tag.atTime(bisher, 0).format(uhr)).performClick()
            (ShadowDialog.getLatestDialog() as TimePickerDialog).apply { updateTime(stunde, minute); getButton(DialogInterface.BUTTON_POSITIVE).performClick() }
        }
        ActivityScenario.launch<MainActivity>(Intent(app, MainActivity::class.java)).use {
            rule.onNodeWithText("Zeiterfassung").performClick()
            rule.onNodeWithText("Termin").performClick()
            rule.waitUntil(5_000) { rule.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
            // The start changes from 10:00 to 9:30, and then the end from 12:00 to 8:00, before
            // the start.
            waehle(10, 9, 30)
            waehle(12, 8, 0)
            rule.onNodeWithText("2131427823").performSemanticsAction(SemanticsActions.OnClick)
            // Saving with an end before the start is refused, and the node with this text is
            // shown.
            rule.onNodeWithText("2131428011").assertExists()
            // The end field now shows 8:00, which is why this call finds it by hour 8; it is set
            // to 11:00.
            waehle(8, 11, 0)
            rule.onNodeWithText("2131427823").performSemanticsAction(SemanticsActions.OnClick)
            // The second save stores start 9:30 and end 11:00.
            rule.waitUntil(5_000) { ablage.bestand.value.zeiterfassung.eintraege.single().let { it.start == ms(9, 30) && it.end == ms(11, 0) } }
        }
    }

    @Test
    fun aPauseAndADurationTypedInTheEditorSetTheEntrysEnd() {
        app.bereitOhneEinfuehrung()
        val ablage = Ablage.hole(app)
        ablage.aendereZeiterfassung { it.copy(eintraege = listOf(Zeiteintrag("z4", 0, 7_200_000L, titel = "Termin"))) }
        ActivityScenario.launch<MainActivity>(Intent(app, MainActivity::class.java)).use {
            rule.onNodeWithText("Zeiterfassung").performClick()
            rule.onNodeWithText("Termin").performClick()
            rule.waitUntil(5_000) { rule.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
            // Field 1 takes the break in minutes and field 2 the duration as h:mm.
            rule.onAllNodes(hasSetTextAction())[1].performTextReplacement("30")
            rule.onAllNodes(hasSetTextAction())[2].performTextReplacement("1:00")
            rule.onNodeWithText("2131427823").performSemanticsAction(SemanticsActions.OnClick)
            // The end is the start plus a 60-minute duration plus 30 break minutes: 0 + 90 × 60
            // 000 = 5 400 000 ms.
            rule.waitUntil(5_000) { ablage.bestand.value.zeiterfassung.eintraege.single().let { it.end == 5_400_000L && it.minutes == 30L } }
        }
    }

    @Test
    fun theMonthReportIsPrintedFromItsFormAndANameTooLongIsRefused() {
        app.bereitOhneEinfuehrung()
        val beginn = LocalDate.of(2026, 3, 2).atTime(10, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
        Ablage.hole(app).aendereZeiterfassung { it.copy(eintraege = listOf(Zeiteintrag("z3", beginn, beginn + 3_600_000, titel = "Termin"))) }
        // Standalone month name and year in the default locale, the same format the tab's month
        // header uses.
        val monat = DateTimeFormatter.ofPattern("LLLL yyyy")
        ActivityScenario.launch<MainActivity>(Intent(app, MainActivity::class.java)).use {
            rule.onNodeWithText("Zeiterfassung").performClick()
            // The header shows the current month; clicking it lets the month of the seeded entry,
            // March 2026, be picked.
            rule.onNodeWithText(YearMonth.now().format(monat)).performClick()
            rule.onNodeWithText(YearMonth.of(2026, 3).format(monat)).performClick()
            // The form: the name on the report and the whole month; confirming builds it and hands it to printing without a message.
            rule.onNodeWithText("2131428010").performClick()
            rule.onNode(hasSetTextAction()).performTextReplacement("Erika Muster")
            // A picked day's box (SetMembershipAction) enables the confirm; then the whole month.
            rule.onNodeWithText("Bestätigen").assertIsNotEnabled()
            // The third toggleable is a day's box; ticking it is what enables the confirm button.
            rule.onAllNodes(isToggleable())[2].performSemanticsAction(SemanticsActions.OnClick)
            rule.onNodeWithText("Bestätigen").assertIsEnabled()
            rule.onNodeWithText("Für alle Wochentage").performSemanticsAction(SemanticsActions.OnClick)
            val toasts = ShadowToast.shownToastCount()
            rule.onNodeWithText("Bestätigen").performSemanticsAction(SemanticsActions.OnClick)
            // An unchanged toast count shows that a valid form prints without any message.
            assertEquals(toasts, ShadowToast.shownToastCount())
            // A name of 241 characters is too long; confirming then shows the toast with the text
            // checked below.
            rule.onNode(hasSetTextAction()).performTextReplacement("x".repeat(241))
            rule.onNodeWithText("Bestätigen").performSemanticsAction(SemanticsActions.OnClick)
            assertEquals("2131427968", ShadowToast.getTextOfLatestToast())
        }
    }

    @Test
    fun dailyPauseWindowsAreAddedChangedAndDeleted() {
        app.bereitOhneEinfuehrung()
        val ablage = Ablage.hole(app)
        fun fenster() = ablage.bestand.value.zeiterfassung.pausenfenster
        ActivityScenario.launch<MainActivity>(Intent(app, MainActivity::class.java)).use {
            rule.onNodeWithText("Zeiterfassung").performClick()
            // The small test screen cuts the tab off below the windows: its buttons are clicked by their action.
            fun tippe(text: String) = rule.onNodeWithText(text, substring = true).performSemanticsAction(SemanticsActions.OnClick)
            tippe("Liste bearbeiten")
            tippe("Bestätigen")
            // Confirming without changes adds one window from minute 720 to 750, that is 12:00 to
            // 12:30.
            rule.waitUntil(5_000) { fenster() == listOf(ZeitPausenfenster(720, 750)) }
            // Matches the window row by its " – " separator, then opens the end time picker.
            tippe(" – ")
            tippe("Ende:")
            (ShadowDialog.getLatestDialog() as TimePickerDialog).apply { updateTime(13, 0); getButton(DialogInterface.BUTTON_POSITIVE).performClick() }
            tippe("Eingabe hinzufügen")
            // Setting the end to 13:00 changes the same window to 720–780 instead of adding a
            // second one.
            rule.waitUntil(5_000) { fenster() == listOf(ZeitPausenfenster(720, 780)) }
            tippe(" – ")
            // Opening the row again and confirming the deletion leaves no window.
            tippe("Löschen bestätigen")
            rule.waitUntil(5_000) { fenster().isEmpty() }
        }
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "h1200dp") // the alarm's section follows the running entry's items and row
    fun aBreaksAlarmSetInTheTabIsSetAndRingsFromTheService() {
        app.bereitOhneEinfuehrung()
        val ablage = Ablage.hole(app)
        fun wecker() = ablage.bestand.value.zeiterfassung.pausenwecker
        ActivityScenario.launch<MainActivity>(Intent(app, MainActivity::class.java)).use {
            rule.onNodeWithText("Zeiterfassung").performClick()
            rule.onNodeWithText("Zeiterfassung aktiv").performClick()
            rule.waitUntil(5_000) { ablage.bestand.value.zeiterfassung.aktiviert }
            rule.onNodeWithText("2131428008").performClick()
            rule.waitUntil(5_000) { ablage.bestand.value.zeiterfassung.eintraege.isNotEmpty() }
            rule.onNodeWithText("2131428005").performClick()
            // Starting a pause while an entry runs creates pausenwecker; the first tap on the
            // alarm sets it to 5 minutes.
            rule.waitUntil(5_000) { wecker() != null }
            rule.onNodeWithContentDescription("Wecker").performClick()
            rule.waitUntil(5_000) { wecker()?.minutes == 5 }
            rule.onNodeWithText("15").performSemanticsAction(SemanticsActions.OnClick)
            rule.waitUntil(5_000) { wecker()?.minutes == 15 }
        }
        // Read after the activity closed: the alarm's start, from which its trigger time is
        // counted.
        val beginn = wecker()!!.startedMs
        org.robolectric.Robolectric.buildService(ZeitDienst::class.java).create().startCommand(0, 1)
        shadowOf(Looper.getMainLooper()).idle()
        // For a 15-minute alarm the scheduled trigger is 14 minutes after the start, beginn + 840
        // 000 ms.
        assertEquals(beginn + 14 * 60_000, shadowOf(app.getSystemService(android.app.AlarmManager::class.java)).peekNextScheduledAlarm()?.triggerAtTime)
        // That exact alarm can be allowed (the page the section's hint opens) only while the manifest asks for it.
        assertTrue(android.Manifest.permission.SCHEDULE_EXACT_ALARM in app.packageManager.getPackageInfo(app.packageName, android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions.orEmpty())
        // A quarter of an hour later the alarm rings once and its minute is kept as signalled.
        ablage.aendereZeiterfassung { it.copy(pausenwecker = it.pausenwecker!!.copy(startedMs = beginn - 15 * 60_000)) }
        shadowOf(Looper.getMainLooper()).idle()
        // signaled records that the 15-minute mark has rung, and notification 8743 has been
        // posted.
        assertEquals(setOf(15), wecker()!!.signaled)
        assertTrue(shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(8743) != null)
    }

    @Test
    fun aBreaksAlarmLeftWithoutARunningEntryEndsWithoutRinging() {
        assertTrue(runBlocking { app.awaitReady() })
        val ablage = Ablage.hole(app)
        // An alarm from an hour ago with 5 minutes, and no entry running.
        ablage.aendereZeiterfassung { it.copy(pausenwecker = io.gitlab.sylanor.magnolienotes.daten.ZeitPausenwecker(Zeiteintrag.jetzt() - 60 * 60_000, 5)) }
        org.robolectric.Robolectric.buildService(ZeitDienst::class.java).create().startCommand(0, 1)
        shadowOf(Looper.getMainLooper()).idle()
        // The service removes the alarm and posts nothing under 8743.
        assertEquals(null, ablage.bestand.value.zeiterfassung.pausenwecker)
        assertEquals(null, shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(8743))
    }

    @Test
    fun theEndOfDayReminderIsSetInTheTabAndRingsAfterItsDurationOfWork() {
        app.bereitOhneEinfuehrung()
        val ablage = Ablage.hole(app)
        // The entry has run 65 minutes, exactly the 1:05 set below, so the reminder is due as soon
        // as the service checks.
        ablage.aendereZeiterfassung { it.recordStart(Zeiteintrag("z4", Zeiteintrag.jetzt() - 65 * 60_000, titel = "Bericht")) }
        ActivityScenario.launch<MainActivity>(Intent(app, MainActivity::class.java)).use {
            rule.onNodeWithText("Zeiterfassung").performClick()
            rule.onNodeWithText("Feierabendwecker").performSemanticsAction(SemanticsActions.OnClick)
            rule.onNodeWithText("Aktivieren").performSemanticsAction(SemanticsActions.OnClick)
            rule.onNodeWithText("8:00").performTextReplacement("1:05")
            rule.onNodeWithText("Einstellungen speichern").performSemanticsAction(SemanticsActions.OnClick)
            // 1:05 is stored as otherTime = 65 minutes.
            rule.waitUntil(5_000) { ablage.bestand.value.zeiterfassung.feierabendwecker?.otherTime == 65L }
        }
        org.robolectric.Robolectric.buildService(ZeitDienst::class.java).create().startCommand(0, 1)
        shadowOf(Looper.getMainLooper()).idle()
        val ruf = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(8744)
        // The service posts notification 8744 with this text once the work duration is reached.
        assertEquals("Zeit für den Feierabend.", ruf.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
    }

    @Test
    fun theWlanAutomationTakesANearbyNetworkAndItsMinutes() {
        app.bereitOhneEinfuehrung()
        val ablage = Ablage.hole(app)
        val wlan = shadowOf(app.getSystemService(android.net.wifi.WifiManager::class.java))
        // The device is connected to Buero; the scan offers Buero and Labor.
        wlan.setConnectionInfo(org.robolectric.shadows.ShadowWifiInfo.newInstance().also { shadowOf(it).setSSID("Buero") })
        wlan.setScanResults(listOf("Buero", "Labor").map { android.net.wifi.ScanResult().apply { SSID = it } })
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION)
        // Minutes 480 and 1020 of the day, shown in the form as 8:00 – 17:00.
        ablage.aendereZeiterfassung { it.copy(wlanAutomatik = io.gitlab.sylanor.magnolienotes.daten.ZeitWlanAutomatik(start = 480, end = 1020)) }
        ActivityScenario.launch<MainActivity>(Intent(app, MainActivity::class.java)).use {
            rule.onNodeWithText("Zeiterfassung").performClick()
            rule.onNodeWithText("WLAN-Automatik").performSemanticsAction(SemanticsActions.OnClick)
            rule.onNodeWithText("Verbunden: Buero").assertExists()
            // Its window as it holds it (ZeitWlanResolver), which applying the form keeps.
            rule.onNodeWithText("Zeitfenster: 8:00 – 17:00").assertExists()
            rule.onNodeWithText("Netze in der Nähe suchen").performSemanticsAction(SemanticsActions.OnClick)
            rule.onNodeWithText("Labor").performSemanticsAction(SemanticsActions.OnClick)
            rule.onNode(androidx.compose.ui.test.isToggleable()).performSemanticsAction(SemanticsActions.OnClick)
            rule.onAllNodes(hasSetTextAction())[1].performTextReplacement("15")
            rule.onNodeWithText("Änderungen übernehmen").performSemanticsAction(SemanticsActions.OnClick)
            // The form stores on, Labor and 15 minutes while keeping the stored window 480–1020.
            rule.waitUntil(5_000) { ablage.bestand.value.zeiterfassung.wlanAutomatik == io.gitlab.sylanor.magnolienotes.daten.ZeitWlanAutomatik(true, "Labor", 15, 480, 1020) }
        }
    }

    @Test
    fun aWlanAutomationWithoutANetworkOrChangedMeanwhileIsNotApplied() {
        app.bereitOhneEinfuehrung()
        ActivityScenario.launch<MainActivity>(Intent(app, MainActivity::class.java)).use {
            rule.onNodeWithText("Zeiterfassung").performClick()
            rule.onNodeWithText("WLAN-Automatik").performSemanticsAction(SemanticsActions.OnClick)
            rule.onNode(androidx.compose.ui.test.isToggleable()).performSemanticsAction(SemanticsActions.OnClick)
            // With the switch on and no network given, the form cannot be applied.
            rule.onNodeWithText("Änderungen übernehmen").assertIsNotEnabled()
            rule.onAllNodes(hasSetTextAction())[0].performTextReplacement("Labor")
            rule.onNodeWithText("Änderungen übernehmen").assertIsEnabled()
            // A minutes field that is not a number disables applying again.
            rule.onAllNodes(hasSetTextAction())[1].performTextReplacement("eine")
            rule.onNodeWithText("Änderungen übernehmen").assertIsNotEnabled()
        }
        // Taken over only while the stored one is the one the form began with.
        val gespeichert = io.gitlab.sylanor.magnolienotes.daten.ZeitWlanAutomatik(true, "Buero", 5)
        val stand = io.gitlab.sylanor.magnolienotes.daten.ZeiterfassungStand(wlanAutomatik = gespeichert)
        val neu = gespeichert.copy(ssid = "Labor")
        // StateUpdater(1, expected, new) replaces the automation only when the stored one equals
        // the expected one.
        assertEquals(neu, StateUpdater(1, gespeichert, neu)(stand).wlanAutomatik)
        // The expected value here differs in its minutes (6 instead of 5) from the stored one, so
        // the update throws instead of overwriting.
        assertTrue(runCatching { StateUpdater(1, gespeichert.copy(minuten = 6), neu)(stand) }.isFailure)
    }

    @Test
    fun switchingTheWlanAutomationOnWithoutLocationAsksForItAndStaysOff() {
        app.bereitOhneEinfuehrung()
        ActivityScenario.launch<MainActivity>(Intent(app, MainActivity::class.java)).use { scenario ->
            rule.onNodeWithText("Zeiterfassung").performClick()
            rule.onNodeWithText("WLAN-Automatik").performSemanticsAction(SemanticsActions.OnClick)
            rule.onNode(androidx.compose.ui.test.isToggleable()).performSemanticsAction(SemanticsActions.OnClick)
            // Without location permission the switch stays off and both location permissions are
            // requested.
            rule.onNode(androidx.compose.ui.test.isToggleable()).assertIsOff()
            scenario.onActivity { aktivitaet ->
                assertEquals(listOf(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION),
                    shadowOf(aktivitaet).lastRequestedPermission.requestedPermissions.toList())
            }
        }
    }

    @Test
    fun aDeniedLocationPermissionSwitchesTheWlanAutomationOff() {
        app.bereitOhneEinfuehrung()
        ActivityScenario.launch<MainActivity>(Intent(app, MainActivity::class.java)).use { scenario ->
            rule.onNodeWithText("Zeiterfassung").performClick()
            rule.onNodeWithText("WLAN-Automatik").performSemanticsAction(SemanticsActions.OnClick)
            rule.onNode(androidx.compose.ui.test.isToggleable()).performSemanticsAction(SemanticsActions.OnClick)
            rule.onNodeWithText("Netze in der Nähe suchen").performSemanticsAction(SemanticsActions.OnClick)
            scenario.onActivity { aktivitaet ->
                val anfrage = shadowOf(aktivitaet).lastRequestedPermission
                assertEquals(listOf(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION), anfrage.requestedPermissions.toList())
                @Suppress("DEPRECATION")
                aktivitaet.onRequestPermissionsResult(anfrage.requestCode, anfrage.requestedPermissions, IntArray(2) { android.content.pm.PackageManager.PERMISSION_DENIED })
            }
            rule.onNode(androidx.compose.ui.test.isToggleable()).assertIsOff()
        }
    }
}
