package io.gitlab.sylanor.magnolienotes.aufgaben

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.alarm.AlarmHelper
import app.notify.TaskNotifications
import io.gitlab.sylanor.magnolienotes.daten.Ablage

/**
 * Empfängt den Alarm einer Aufgabe (AlarmHelper) und ihr "Erledigt" aus der Benachrichtigung und gibt
 * beide als Auftrag an den [WeckerWorker]; der ruft [start] auf.
 */
class Wecker : BroadcastReceiver() {
    companion object {
        const val ERLEDIGT = "io.gitlab.sylanor.magnolienotes.AUFGABE_ERLEDIGT"
    }

    override fun onReceive(context: Context, intent: Intent) {
        val daten = Data.Builder().putString("action", intent.action).putString("aufgabe", intent.getStringExtra("aufgabe"))
        if (intent.hasExtra("weckzeit")) daten.putLong("weckzeit", intent.getLongExtra("weckzeit", -1L))
        WorkManager.getInstance(context).enqueue(OneTimeWorkRequest.Builder(WeckerWorker::class.java).setInputData(daten.build()).build())
    }

    /** Fällig: zeigt die Erinnerung, solange die Aufgabe noch zu erinnern ist; erledigt: hakt sie ab. */
    fun start(context: Context, alarm: Intent) {
        val ablage = Ablage.hole(context)
        val aufgabe = ablage.aufgaben().firstOrNull { it.id == alarm.getStringExtra("aufgabe") } ?: return
        when (alarm.action) {
            AlarmHelper.AKTION -> if (aufgabe.erinnern && !aufgabe.erledigt) TaskNotifications.show(context, aufgabe)
            ERLEDIGT -> TaskNotifications.refresh(context, ablage.sichereAufgabe(aufgabe.copy(erledigt = true)))
        }
    }
}
