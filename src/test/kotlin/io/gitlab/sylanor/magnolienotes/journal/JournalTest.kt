/*
 * Runs the app under Robolectric and checks two things. First, an entries flow taken before any
 * writes follows what JournalWriter writes and trims it to the stored maximum. Second, launching
 * MainActivity enqueues the unique periodic work, and a later scheduleReminder with the interval
 * AUS cancels it.
 */
package io.gitlab.sylanor.magnolienotes.journal

import io.gitlab.sylanor.magnolienotes.bereitOhneEinfuehrung
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import io.gitlab.sylanor.magnolienotes.MainActivity
import org.robolectric.Shadows.shadowOf
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.crypto.codec.JournalScheduler
import io.gitlab.sylanor.magnolienotes.MagnolieApp
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The journal flow the start collects follows the snapshots the writer takes and trims. */
@RunWith(RobolectricTestRunner::class)
class JournalTest {
    private val app = ApplicationProvider.getApplicationContext<MagnolieApp>()

    @Test
    fun collectedEntriesFollowTheWriter() {
        // Waits until awaitReady gives true before the journal is read.
        assertTrue(runBlocking { app.awaitReady() })
        val gesammelt = Journal.get(app).entries()
        val writer = JournalWriter(app)
        // The maximum of 2 is committed synchronously, so the three writes must leave only two
        // entries in the flow collected before them.
        app.getSharedPreferences("wiederherstellungsjournal", 0).edit().putInt("maximum", 2).commit()
        repeat(3) { writer.write("test", true) }
        assertEquals(2, gesammelt.value.size)
        assertEquals(gesammelt.value.map { it.id }.toSet(), Journal.get(app).entries().value.map { it.id }.toSet())
    }

    @Test
    fun periodicWorkIsPlannedAfterTheStartTakesASnapshotAndIsCancelledWhenOff() {
        app.bereitOhneEinfuehrung()
        // Reads the state of every work item under the unique name, blocking on the returned
        // future.
        fun zustand() = WorkManager.getInstance(app).getWorkInfosForUniqueWork("magnolie-journal-due").get().map { it.state }
        ActivityScenario.launch<MainActivity>(Intent(app, MainActivity::class.java)).use {
            // Idling the main looper lets the start's posted steps run before the work state is
            // checked.
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(listOf(WorkInfo.State.ENQUEUED), zustand())
        }
        // Its first period ran at once (the tests' WorkManager runs work where it is handed in).
        assertEquals(listOf("interval" to "android-app-data"), Journal.get(app).entries().value.map { it.reason to it.source.name })
        app.getSharedPreferences("wiederherstellungsjournal", 0).edit().putString("interval", "AUS").commit()
        // Rescheduling reads the committed AUS interval, so the unique work ends up cancelled.
        JournalScheduler.scheduleReminder(app)
        assertEquals(listOf(WorkInfo.State.CANCELLED), zustand())
    }
}
