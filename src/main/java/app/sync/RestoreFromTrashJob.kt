/*
 * Restores an item from the Ablage trash and reschedules alarms only when the restore returns
 * true. Any Throwable, including one from rescheduling, is reported through ErrorNotifyJob on the
 * main dispatcher.
 */
package app.sync

import android.content.Context
import app.alarm.AlarmHelper
import io.gitlab.sylanor.magnolienotes.daten.Ablage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun RestoreFromTrashJob(
    ablage: Ablage,
    itemId: String,
    context: Context,
) {
    try {
        if (ablage.papierkorbWiederherstellen(itemId)) {
            AlarmHelper.reschedule(context)
        }
    } catch (error: Throwable) {
        withContext(Dispatchers.Main) {
            ErrorNotifyJob(context, error, null).invoke(this)
        }
    }
}
