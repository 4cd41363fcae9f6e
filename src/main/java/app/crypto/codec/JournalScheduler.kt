/*
 * Cancels or enqueues the recurring journal job and lazily creates the shared JournalWriter.
 * Scheduling reads the stored interval name: "AUS" cancels the unique work, and any other value,
 * null included, enqueues a 15-minute periodic JournalWorker under the same unique name.
 * getInstance2 checks the static instance before taking a lock on the class object and again
 * inside it.
 */
package app.crypto.codec

import android.content.Context
import app.lazy.ContactsReader
import io.gitlab.sylanor.magnolienotes.journal.JournalWorker
import io.gitlab.sylanor.magnolienotes.journal.JournalWriter
import java.util.concurrent.TimeUnit
import scheduling.ActionLambda

/**
 * Plant die wiederkehrende Arbeit des Wiederherstellungsjournals (bei Intervall „AUS“ wird sie
 * abgebrochen) und liefert die gemeinsame [JournalWriter]-Instanz.
 */
internal class JournalScheduler {
    companion object {
        internal fun scheduleReminder(context: Context) {
            val work = ContactsReader.getInstance(context)

            val prefs = context.getSharedPreferences("wiederherstellungsjournal", Context.MODE_PRIVATE)
            val intervalName = prefs.getString("interval", null)
            // Only this exact name cancels; other names do not change the period.
            if (intervalName == "AUS") {
                work.cancelUniqueWork("magnolie-journal-due")
                return
            }
            val appWorker = JournalWorker::class.java
            val period = ActionLambda(appWorker, 15, TimeUnit.MINUTES).build()
            work.enqueueUnique("magnolie-journal-due", period)
        }
    }
    internal fun getInstance2(context: Context): JournalWriter {

        JournalWriter.instance?.let { return it }

        return synchronized(JournalScheduler::class.java) {

            JournalWriter.instance ?: run {

                // Storing the application context keeps the shared writer from holding a
                // shorter-lived context.
                val applicationContext: Context = context.applicationContext

                val newInstance = JournalWriter(applicationContext)

                JournalWriter.instance = newInstance

                newInstance
            }
        }
    }
}
