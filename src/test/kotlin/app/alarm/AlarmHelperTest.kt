/*
 * Checks task reminders against Robolectric's shadow AlarmManager. Saving a task with a reminder
 * sets one alarm at its due day, minus its lead days, plus its minute of the day. Deleting the
 * task cancels that alarm. Sending the alarm's PendingIntent makes a worker post a notification,
 * and that notification's single action ticks the task and clears both the notification and the
 * alarm. A task that is done, has its reminder off, or is already past due gets no alarm.
 * Scenarios that use the store wait for app readiness first, and worker results are polled through
 * warte.
 */
package app.alarm

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.sync.TaskDeleteAction
import app.sync.TaskSaveAction
import io.gitlab.sylanor.magnolienotes.MagnolieApp
import io.gitlab.sylanor.magnolienotes.daten.Ablage
import io.gitlab.sylanor.magnolienotes.daten.Aufgabe
import io.gitlab.sylanor.magnolienotes.daten.EditorEntwurf
import java.time.LocalDate
import java.time.ZoneId
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Saving a task (TaskSaveAction) sets its reminder alarm; deleting it (TaskDeleteAction) takes the alarm away. */
@RunWith(RobolectricTestRunner::class)
class AlarmHelperTest {
    /**
     * The Robolectric application instance; every system service below is taken from it.
     */
    private val app = ApplicationProvider.getApplicationContext<MagnolieApp>()
    /**
     * The shadow's peekNextScheduledAlarm returns the earliest alarm still set, or null once none
     * is left, which is how the tests see a cancellation.
     */
    private val alarme = shadowOf(app.getSystemService(AlarmManager::class.java))

    @Test
    fun savedTaskGetsItsReminderAndDeletingRemovesIt() {
        // awaitReady must report true before the store is touched; otherwise the test fails here,
        // not later with an empty store.
        assertTrue(runBlocking { app.awaitReady() })
        val ablage = Ablage.hole(app)
        val faellig = LocalDate.now().plusDays(3)
        // Worked example: due in three days with vorlaufTage 1 and erinnerungsMinute 540 (9 * 60),
        // the alarm belongs at 09:00 local time two days from today.
        val aufgabe = Aufgabe("a1", titel = "Steuer", faellig = faellig.toString(), erinnern = true, vorlaufTage = 1, erinnerungsMinute = 9 * 60)

        // The save action is invoked directly with an empty editor draft, on the same path a save
        // from the editor takes.
        TaskSaveAction(app, aufgabe, ablage, EditorEntwurf())()
        // The expected trigger is built in the system zone: the start of the day before the due
        // date, plus nine hours, as epoch milliseconds, the unit the shadow reports.
        val erwartet = faellig.minusDays(1).atStartOfDay(ZoneId.systemDefault()).plusHours(9).toInstant().toEpochMilli()
        assertEquals(erwartet, alarme.peekNextScheduledAlarm()!!.triggerAtMs)

        // Deleting through the action for the same task must leave no alarm behind.
        TaskDeleteAction(app, aufgabe, ablage, EditorEntwurf())()
        assertNull(alarme.peekNextScheduledAlarm())
    }

    @Test
    fun firedReminderIsShownByTheWorkerAndDoneFromItTicksTheTask() {
        assertTrue(runBlocking { app.awaitReady() })
        val ablage = Ablage.hole(app)
        // No lead days or minute are given, so the Aufgabe defaults apply; the test only needs
        // some future alarm to exist.
        val aufgabe = Aufgabe("a2", titel = "Abgabe", faellig = LocalDate.now().plusDays(1).toString(), erinnern = true)
        TaskSaveAction(app, aufgabe, ablage, EditorEntwurf())()
        val benachrichtigungen = shadowOf(app.getSystemService(NotificationManager::class.java))

        // Sending the stored PendingIntent stands in for the alarm going off; either !! fails the
        // test if no alarm or operation was set.
        alarme.peekNextScheduledAlarm()!!.operation!!.send()
        // singleOrNull keeps warte polling until exactly one notification has been posted.
        val gezeigt = warte { benachrichtigungen.allNotifications.singleOrNull() }
        assertEquals("Abgabe", gezeigt.extras.getString(Notification.EXTRA_TITLE))
        // The notification's tap intent carries the task id under zeige_aufgabe, read back through
        // the shadow PendingIntent's saved Intent.
        assertEquals("a2", shadowOf(gezeigt.contentIntent).savedIntent.getStringExtra("zeige_aufgabe"))

        gezeigt.actions.single().actionIntent.send()
        // takeIf turns a false condition into null, so warte keeps polling until the task is done
        // and the notification is gone.
        warte { ablage.aufgaben().single { it.id == "a2" }.erledigt.takeIf { it && benachrichtigungen.allNotifications.isEmpty() } }
        assertNull(alarme.peekNextScheduledAlarm())
    }

    /** The alarm runs through WorkManager's own threads: waits until [wert] has a result. */
    private fun <T : Any> warte(wert: () -> T?): T {
        // At most 400 rounds, 25 ms apart, so roughly ten seconds pass before the test gives up.
        repeat(400) {
            // Robolectric's main looper only advances when idled, so posted main-thread work runs
            // here in each round.
            shadowOf(Looper.getMainLooper()).idle()
            // The non-local return ends warte with the first non-null value.
            wert()?.let { return it }
            Thread.sleep(25)
        }
        throw AssertionError("nothing came")
    }

    @Test
    fun doneOrPastRemindersAreNotSet() {
        val morgen = LocalDate.now().plusDays(1).toString()
        // weckzeit yields no time for a task already done, even with a reminder due tomorrow.
        assertNull(AlarmHelper.weckzeit(Aufgabe("a", faellig = morgen, erinnern = true, erledigt = true)))
        assertNull(AlarmHelper.weckzeit(Aufgabe("b", faellig = morgen, erinnern = false)))
        // schedule is called directly for a task due two days ago and must set nothing.
        AlarmHelper.schedule(app, Aufgabe("c", faellig = LocalDate.now().minusDays(2).toString(), erinnern = true))
        assertNull(alarme.peekNextScheduledAlarm())
    }
}
