package app.alarm

import android.app.AlarmManager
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
    private val app = ApplicationProvider.getApplicationContext<MagnolieApp>()
    private val alarme = shadowOf(app.getSystemService(AlarmManager::class.java))

    @Test
    fun savedTaskGetsItsReminderAndDeletingRemovesIt() {
        assertTrue(runBlocking { app.awaitReady() })
        val ablage = Ablage.hole(app)
        val faellig = LocalDate.now().plusDays(3)
        val aufgabe = Aufgabe("a1", titel = "Steuer", faellig = faellig.toString(), erinnern = true, vorlaufTage = 1, erinnerungsMinute = 9 * 60)

        TaskSaveAction(app, aufgabe, ablage, EditorEntwurf())()
        val erwartet = faellig.minusDays(1).atStartOfDay(ZoneId.systemDefault()).plusHours(9).toInstant().toEpochMilli()
        assertEquals(erwartet, alarme.peekNextScheduledAlarm()!!.triggerAtMs)

        TaskDeleteAction(app, aufgabe, ablage, EditorEntwurf())()
        assertNull(alarme.peekNextScheduledAlarm())
    }

    @Test
    fun doneOrPastRemindersAreNotSet() {
        val morgen = LocalDate.now().plusDays(1).toString()
        assertNull(AlarmHelper.weckzeit(Aufgabe("a", faellig = morgen, erinnern = true, erledigt = true)))
        assertNull(AlarmHelper.weckzeit(Aufgabe("b", faellig = morgen, erinnern = false)))
        AlarmHelper.schedule(app, Aufgabe("c", faellig = LocalDate.now().minusDays(2).toString(), erinnern = true))
        assertNull(alarme.peekNextScheduledAlarm())
    }
}
