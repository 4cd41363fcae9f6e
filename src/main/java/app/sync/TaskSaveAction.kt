package app.sync

import android.app.AlarmManager
import android.content.Context
import io.gitlab.sylanor.magnolienotes.daten.Ablage
import io.gitlab.sylanor.magnolienotes.daten.Aufgabe
import io.gitlab.sylanor.magnolienotes.daten.EditorEntwurf
import app.alarm.AlarmHelper

/**
 * Löscht die Aufgabe, entfernt ihren Systemalarm und beendet den Entwurf.
 */
class TaskDeleteAction(
    private val context: Context,
    private val task: Aufgabe,
    private val store: Ablage,
    private val draft: EditorEntwurf,
) : () -> Unit {

    override fun invoke() {
        val taskId = task.id
        // Without an AlarmManager, cancelling is skipped and the task is still deleted.
        context.getSystemService(AlarmManager::class.java)
            ?.cancel(AlarmHelper.alarmIntent(context, taskId, null))
        store.loescheAufgabe(taskId)
        store.beendeEntwurf(draft)
    }
}

/**
 * Speichert die Aufgabe (bzw. die bearbeitete Fassung aus dem Entwurf mit
 * derselben Id), plant ihren Systemalarm und beendet den Entwurf.
 */
class TaskSaveAction(
    private val context: Context,
    private val task: Aufgabe,
    private val store: Ablage,
    private val draft: EditorEntwurf,
) : () -> Unit {

    override fun invoke() {
        // A draft holding a different task is ignored, and the passed task is saved instead.
        val toSave = draft.aufgabe?.takeIf { it.id == task.id } ?: task
        val saved = store.sichereAufgabe(toSave)
        // Schedules the instance returned by the store, not toSave.
        AlarmHelper.schedule(context, saved)
        store.beendeEntwurf(draft)
    }
}
