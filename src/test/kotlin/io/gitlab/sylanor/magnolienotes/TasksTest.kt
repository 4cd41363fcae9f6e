/*
 * Drives the tasks tab of MainActivity end to end under Robolectric and checks the results in
 * Ablage's bestand flow rather than only on screen. Each test first calls bereitOhneEinfuehrung,
 * then writes any seeded tasks or list and swipe preferences before launching the activity, so the
 * first composition already sees them. The test then clicks through the Compose tree and waits
 * with waitUntil for the store to change. The helpers neueAufgabe and reihe wrap the editor's
 * create path and the flattened task order. The reminder tests read scheduled alarms from the
 * AlarmManager shadow.
 */
package io.gitlab.sylanor.magnolienotes

import android.content.Intent
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.deletion.EditorField
import app.deletion.TaskHierarchy
import app.ui.ListViewPreferences
import app.ui.LocationVerdict
import app.ui.SwipePreferences
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeRight
import io.gitlab.sylanor.magnolienotes.daten.Ablage
import io.gitlab.sylanor.magnolienotes.daten.Aufgabe
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.app.AlarmManager
import java.time.LocalDate
import java.time.ZoneId

/** The tasks tab from the start: tasks are created in the editor, moved in manual order and marked done, show their due status; reminders. */
@RunWith(RobolectricTestRunner::class)
class TasksTest {
    /**
     * An empty Compose rule launches no activity of its own, so each test starts MainActivity
     * through ActivityScenario, and use closes it when the block ends.
     */
    @get:Rule
    val rule = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<MagnolieApp>()

    /**
     * Creates one task through the editor; it expects the tasks tab to be open already, because it
     * starts from that tab's + button.
     */
    private fun neueAufgabe(titel: String) {
        // The count taken before the click lets the wait below notice the save even when tasks
        // already exist.
        val vorher = Ablage.hole(app).bestand.value.aufgaben.size
        rule.onNodeWithText("+").performClick()
        // The first node that accepts text is taken as the title field; the indices of the other
        // fields are fixed the same way in the tests below.
        rule.onAllNodes(hasSetTextAction())[0].performTextReplacement(titel)
        rule.onNodeWithText("Speichern").performScrollTo().performClick()
        // Saving is asynchronous, so the helper returns only once the store holds one more task,
        // or fails after five seconds.
        rule.waitUntil(5_000) { Ablage.hole(app).bestand.value.aufgaben.size > vorher }
    }

    /**
     * Titles in display order: flatten from the root (null) lays children out under their parents,
     * which is the order the manual moves change.
     */
    private fun reihe() = TaskHierarchy.flatten(Ablage.hole(app).bestand.value.aufgaben, null).map { it.task.titel }

    @Test
    fun tasksAreCreatedMovedAndMarkedDone() {
        app.bereitOhneEinfuehrung()
        // Manual order is stored before launch; the list then shows the ↓ buttons the test waits
        // for.
        ListViewPreferences(app).save(ListViewPreferences(app).load().copy(aufgaben = EditorField.MANUELL))
        ActivityScenario.launch<MainActivity>(Intent(app, MainActivity::class.java)).use {
            rule.onNodeWithText("Aufgabe").performClick()
            neueAufgabe("Steuer")
            neueAufgabe("Einkauf")
            // New tasks share order 0, so their first order comes from their uids.
            val vorher = reihe()
            // Only the set of titles is checked, because the order of two new tasks is not fixed
            // by their creation order.
            assertEquals(setOf("Steuer", "Einkauf"), vorher.toSet())
            // The move buttons appear only after the list recomposes with both tasks, hence the
            // wait before taking one.
            rule.waitUntil(5_000) { rule.onAllNodesWithText("↓").fetchSemanticsNodes().isNotEmpty() }
            // Moving the top row down swaps the two rows; for example, [Steuer, Einkauf] must
            // become [Einkauf, Steuer].
            rule.onAllNodesWithText("↓")[0].performClick()
            rule.waitUntil(5_000) { reihe() == vorher.reversed() }
            // After the swap the first checkbox belongs to the row that was second before, so
            // vorher[1] is the task expected to be done.
            rule.onAllNodes(androidx.compose.ui.test.isToggleable())[0].performClick()
            rule.waitUntil(5_000) { Ablage.hole(app).bestand.value.aufgaben.single { it.titel == vorher[1] }.erledigt }
        }
    }

    @Test
    fun aTaskGetsItsParentDueDateLeadDaysHourAndPriorityInTheEditorShowsUnderItsParentAndIsMarkedDoneThere() {
        app.bereitOhneEinfuehrung()
        ActivityScenario.launch<MainActivity>(Intent(app, MainActivity::class.java)).use {
            rule.onNodeWithText("Aufgabe").performClick()
            neueAufgabe("Umzug")
            rule.onNodeWithText("+").performClick()
            rule.onAllNodes(hasSetTextAction())[0].performTextReplacement("Kartons")
            // Field index 2 is the due date, typed as an ISO date; index 0 is the title.
            rule.onAllNodes(hasSetTextAction())[2].performTextReplacement("2031-05-02")
            // Each + tap adds one step; the assertion below expects the lead days to be 1 and the
            // reminder minute to be 9 * 60 after these two taps.
            rule.onAllNodesWithText("+")[0].performClick()
            rule.onAllNodesWithText("+")[1].performClick()
            // Picks priority 3; the chip has to be scrolled to before the touch can land on it.
            rule.onNodeWithText("3").performScrollTo().performClick()
            // The parent row reads "Oberaufgabe: –" while no parent is set; clicking it opens the
            // picker, where Umzug is chosen.
            rule.onNodeWithText("Oberaufgabe: –").performScrollTo().performClick()
            rule.onNodeWithText("Umzug").performClick()
            rule.onNodeWithText("Speichern").performScrollTo().performClick()
            rule.waitUntil(5_000) { Ablage.hole(app).bestand.value.aufgaben.size == 2 }
            val zeilen = TaskHierarchy.flatten(Ablage.hole(app).bestand.value.aufgaben, null)
            // Depth 0 for the parent and 1 for the child shows that the parent link was stored and
            // that flatten nests the child under it.
            assertEquals(listOf("Umzug" to 0, "Kartons" to 1), zeilen.map { it.task.titel to it.tiefe })
            val kartons = zeilen[1].task
            assertEquals(listOf(1, 9 * 60, 3, "2031-05-02"), listOf(kartons.vorlaufTage, kartons.erinnerungsMinute, kartons.prio, kartons.faellig))
            // The second checkbox is the child's row, because the child is listed directly under
            // its parent.
            rule.onAllNodes(androidx.compose.ui.test.isToggleable())[1].performClick()
            rule.waitUntil(5_000) { Ablage.hole(app).bestand.value.aufgaben.single { it.titel == "Kartons" }.erledigt }
        }
    }

    @Test
    fun theQuickDateChipsSetAndClearTheDueDate() {
        app.bereitOhneEinfuehrung()
        // ROOT locale keeps the digits and format independent of the device, so the date matches
        // the ISO text shown in the editor.
        val tag = java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.ROOT)
        // Returns the date n days from today; for example, inTagen(7) is a week ahead, which is
        // what the last chip must set.
        fun inTagen(n: Int) = tag.format(java.util.Calendar.getInstance().apply { add(java.util.Calendar.DAY_OF_MONTH, n) }.time)
        ActivityScenario.launch<MainActivity>(Intent(app, MainActivity::class.java)).use {
            rule.onNodeWithText("Aufgabe").performClick()
            rule.onNodeWithText("+").performClick()
            rule.onAllNodes(hasSetTextAction())[0].performTextReplacement("Arzt")
            // After this chip, tomorrow's date appears in the editor.
            rule.onNodeWithText("2131427366").performClick()
            rule.onNodeWithText(inTagen(1)).assertExists()
            // This chip clears the date again: tomorrow's text is gone.
            rule.onNodeWithText("2131427372").performClick()
            rule.onNodeWithText(inTagen(1)).assertDoesNotExist()
            // This chip's date is checked only after saving, against the stored faellig seven days
            // ahead.
            rule.onNodeWithText("2131427373").performClick()
            rule.onNodeWithText("Speichern").performScrollTo().performClick()
            rule.waitUntil(5_000) { Ablage.hole(app).bestand.value.aufgaben.singleOrNull()?.faellig == inTagen(7) }
        }
    }

    @Test
    fun theParentPickerOffersNeitherTheTaskNorOneBelowItAndItsFirstEntryTakesTheParentAway() {
        app.bereitOhneEinfuehrung()
        // Tasks are written straight to the store before launch: Kartons (u2) has Umzug (u1) as
        // its parent.
        Ablage.hole(app).setzeAufgabe(Aufgabe("1", "Umzug", uid = "u1"))
        Ablage.hole(app).setzeAufgabe(Aufgabe("2", "Kartons", uid = "u2", parentUid = "u1"))
        ActivityScenario.launch<MainActivity>(Intent(app, MainActivity::class.java)).use {
            rule.onNodeWithText("Aufgabe").performClick()
            rule.onNodeWithText("Umzug").performClick()
            rule.onNodeWithText("Oberaufgabe: –").performScrollTo().performClick()
            // While Umzug's picker is open, the entry with this text is offered, and no node at
            // all shows Kartons, so the child is not offered as a parent.
            rule.onNodeWithText("2131427371").assertExists()
            assertEquals(0, rule.onAllNodesWithText("Kartons").fetchSemanticsNodes().size)
            // Choosing this entry for a task without a parent, then closing, leaves Umzug as it
            // was.
            rule.onNodeWithText("2131427371").performClick()
            rule.onNodeWithText("Schließen").performScrollTo().performClick()
            // Kartons' editor shows its current parent by title before the same entry is chosen.
            rule.onNodeWithText("Kartons").performClick()
            rule.onNodeWithText("Oberaufgabe: Umzug").performScrollTo().performClick()
            rule.onNodeWithText("2131427371").performClick()
            rule.onNodeWithText("Speichern").performScrollTo().performClick()
            // An empty string, not null, is what the store holds once the parent has been taken
            // away.
            rule.waitUntil(5_000) { Ablage.hole(app).bestand.value.aufgaben.single { it.id == "2" }.parentUid == "" }
        }
    }

    @Test
    fun closingTheTaskEditorSavesWhatWasTyped() {
        app.bereitOhneEinfuehrung()
        ActivityScenario.launch<MainActivity>(Intent(app, MainActivity::class.java)).use {
            rule.onNodeWithText("Aufgabe").performClick()
            rule.onNodeWithText("+").performClick()
            rule.onAllNodes(hasSetTextAction())[0].performTextReplacement("Entwurf")
            // The editor's close is the first commit's SaveCoroutine (kind 0): the draft's task is saved.
            rule.onNodeWithText("Schließen").performScrollTo().performClick()
            // Comparing the whole title list also proves that closing saved exactly one task, not
            // a second copy.
            rule.waitUntil(5_000) { Ablage.hole(app).bestand.value.aufgaben.map { it.titel } == listOf("Entwurf") }
        }
    }

    @Test
    fun tasksWhoseParentsFormACycleShowAsAChainUnderTheSmallestUid() {
        app.bereitOhneEinfuehrung()
        // Each task's parent is another task in the ring: c→b→a→c, so no task is a root by its
        // link.
        listOf(Aufgabe("1", "Drei", uid = "c", parentUid = "b"), Aufgabe("2", "Zwei", uid = "b", parentUid = "a"),
            Aufgabe("3", "Eins", uid = "a", parentUid = "c")).forEach { Ablage.hole(app).setzeAufgabe(it) }
        ActivityScenario.launch<MainActivity>(Intent(app, MainActivity::class.java)).use {
            rule.onNodeWithText("Aufgabe").performClick()
            // Screen bounds are read because the chain shows in layout: each row is lower and
            // further indented than the one before.
            val lagen = listOf("Eins", "Zwei", "Drei").map { rule.onNodeWithText(it).fetchSemanticsNode().boundsInRoot }
            // Eins (uid a, the smallest) comes first, then Zwei (parent a), then Drei (parent b);
            // every adjacent pair must move both down and right.
            assertTrue(lagen.zipWithNext().all { (oben, unten) -> oben.top < unten.top && oben.left < unten.left })
        }
    }

    @Test
    fun tasksShowSortedAsTheListDisplaySaysWithUndatedAndDoneOnesLast() {
        app.bereitOhneEinfuehrung()
        // The list is sorted by due date, descending; the preference is stored before launch so
        // the first composition uses it.
        ListViewPreferences(app).save(ListViewPreferences(app).load().copy(aufgaben = EditorField.FAELLIGKEIT, aufgabenAbsteigend = true))
        val heute = LocalDate.now()
        listOf(Aufgabe("1", "Bald", faellig = heute.plusDays(1).toString()), Aufgabe("2", "Ohne"),
            Aufgabe("3", "Fertig", faellig = heute.plusDays(9).toString(), erledigt = true), Aufgabe("4", "Später", faellig = heute.plusDays(5).toString()),
        ).forEach { Ablage.hole(app).setzeAufgabe(it) }
        ActivityScenario.launch<MainActivity>(Intent(app, MainActivity::class.java)).use {
            rule.onNodeWithText("Aufgabe").performClick()
            // Expected from top to bottom: Später (+5 days) above Bald (+1), then the undated
            // Ohne, then the done Fertig, even though its date (+9) is the latest.
            val oben = listOf("Später", "Bald", "Ohne", "Fertig").map { rule.onNodeWithText(it).fetchSemanticsNode().boundsInRoot.top }
            // The tops are already in ascending order only when the rows appear in the listed
            // order.
            assertEquals(oben.sorted(), oben)
        }
    }

    @Test
    fun eachRowShowsItsDueStatusFromItsDaysLeftUnlessItIsDoneOrHasNoReadableDate() {
        app.bereitOhneEinfuehrung()
        val heute = LocalDate.now()
        // Days from today mapped to the status label each row must show, covering both sides of
        // every boundary, from -1 to 8.
        val erwartet = mapOf(-1L to "Überfällig", 0L to "Heute", 1L to "Morgen", 7L to "Diese Woche", 8L to "Später")
        erwartet.keys.forEach { Ablage.hole(app).setzeAufgabe(Aufgabe("t$it", "T$it", faellig = heute.plusDays(it).toString())) }
        // "bald" is not a readable date, and Erledigt1 is overdue but done; both rows must show
        // their title only.
        listOf(Aufgabe("k", "Kaputt", faellig = "bald"), Aufgabe("e", "Erledigt1", faellig = heute.minusDays(1).toString(), erledigt = true))
            .forEach { Ablage.hole(app).setzeAufgabe(it) }
        ActivityScenario.launch<MainActivity>(Intent(app, MainActivity::class.java)).use {
            rule.onNodeWithText("Aufgabe").performClick()
            // The clickable row merges its children's texts, so its Text list holds the title
            // followed by the status, if there is one.
            val zeile = { titel: String -> rule.onNode(hasText(titel) and hasClickAction()).fetchSemanticsNode().config[SemanticsProperties.Text].map { it.text } }
            erwartet.forEach { (tage, status) -> assertEquals(listOf("T$tage", status), zeile("T$tage")) }
            listOf("Kaputt", "Erledigt1").forEach { assertEquals(listOf(it), zeile(it)) }
        }
    }

    @Test
    fun aSwipeActionChosenInTheSettingsIsWhatSwipingATaskDoes() {
        app.bereitOhneEinfuehrung()
        Ablage.hole(app).setzeAufgabe(Aufgabe("1", "Altlast"))
        ActivityScenario.launch<MainActivity>(Intent(app, MainActivity::class.java)).use {
            rule.onNodeWithText("Einstellungen").performClick()
            // The swipe to the right's menu (TimeEntryContent kind 1) offers the actions.
            rule.onAllNodesWithText("Abgleichen")[0].performClick()
            // Only the "Löschen" inside the popup menu is matched, since the same text may appear
            // elsewhere in settings.
            rule.onNode(hasText("Löschen") and androidx.compose.ui.test.hasAnyAncestor(androidx.compose.ui.test.isPopup())).performClick()
            // The choice is stored at once in SwipePreferences, as the links value, before the
            // task is swiped.
            assertEquals(LocationVerdict.LOESCHEN, SwipePreferences(app).load().links)
            rule.onNodeWithText("Aufgabe").performClick()
            // Swiping the row right deletes the task, which only holds if the chosen action is
            // applied.
            rule.onNodeWithText("Altlast").performTouchInput { swipeRight() }
            rule.waitUntil(5_000) { Ablage.hole(app).bestand.value.aufgaben.isEmpty() }
        }
    }

    @Test
    fun aTaskWithADueDateAndReminderGetsItsAlarmUntilItIsDeletedAndAgainWhenRestored() {
        app.bereitOhneEinfuehrung()
        // The AlarmManager shadow exposes the alarms the app has scheduled, so the test can read
        // their trigger times.
        val alarme = shadowOf(app.getSystemService(AlarmManager::class.java))
        val faellig = LocalDate.now().plusDays(3)
        ActivityScenario.launch<MainActivity>(Intent(app, MainActivity::class.java)).use {
            rule.onNodeWithText("Aufgabe").performClick()
            rule.onNodeWithText("+").performClick()
            rule.onAllNodes(hasSetTextAction())[0].performTextReplacement("Steuer")
            rule.onAllNodes(hasSetTextAction())[2].performTextReplacement(faellig.toString())
            // The second toggleable in the editor is switched on; after saving, an alarm must be
            // scheduled.
            rule.onAllNodes(androidx.compose.ui.test.isToggleable())[1].performClick()
            rule.onNodeWithText("Speichern").performScrollTo().performClick()
            rule.waitUntil(5_000) { alarme.peekNextScheduledAlarm() != null }
            // The expected trigger is 08:00 local time on the due day; for example, a due date
            // three days ahead fires at that day's midnight plus 8 hours in the system zone.
            val erwartet = faellig.atStartOfDay(ZoneId.systemDefault()).plusHours(8).toInstant().toEpochMilli()
            assertEquals(erwartet, alarme.peekNextScheduledAlarm()!!.triggerAtMs)
            rule.onNodeWithText("Steuer").performClick()
            // Opening the task and confirming its deletion removes it from the store.
            rule.onNodeWithText("Löschen bestätigen").performScrollTo().performClick()
            rule.waitUntil(5_000) { Ablage.hole(app).bestand.value.aufgaben.isEmpty() }
            // Deleting the task also cancels its alarm, so no alarm is left scheduled.
            assertEquals(null, alarme.peekNextScheduledAlarm())
            // Restored from the settings' trash, it gets its alarm back.
            rule.onNodeWithText("Einstellungen").performClick()
            // The restore entry is invoked through its OnClick semantics action rather than a
            // touch, so it works even where the node lies outside the visible area.
            rule.onAllNodesWithText("2131427419")[0].performSemanticsAction(androidx.compose.ui.semantics.SemanticsActions.OnClick)
            // Restoring schedules the alarm again at the same instant as before the deletion.
            rule.waitUntil(5_000) { alarme.peekNextScheduledAlarm()?.triggerAtMs == erwartet }
        }
    }

    @Test
    fun storedRemindersAreSetWhenTheAppStarts() {
        app.bereitOhneEinfuehrung()
        val faellig = LocalDate.now().plusDays(2)
        // The task is stored before launch, so only the app's start-up path can schedule its
        // alarm.
        Ablage.hole(app).setzeAufgabe(Aufgabe("1", "Miete", faellig = faellig.toString(), erinnern = true))
        val alarme = shadowOf(app.getSystemService(AlarmManager::class.java))
        ActivityScenario.launch<MainActivity>(Intent(app, MainActivity::class.java)).use {
            rule.waitUntil(5_000) { alarme.peekNextScheduledAlarm() != null }
            // The same 08:00-on-the-due-day rule as in the editor test, here for a task due two
            // days ahead.
            assertEquals(faellig.atStartOfDay(ZoneId.systemDefault()).plusHours(8).toInstant().toEpochMilli(), alarme.peekNextScheduledAlarm()!!.triggerAtMs)
        }
    }
}
