package io.gitlab.sylanor.magnolienotes.aufgaben

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.alarm.AlarmHelper

/** Versand der ausstehenden Erinnerungen nach einer erledigten Aufgabe: stellt die Wecker aller Aufgaben neu. */
class ErinnerungsVersandWorker(context: Context, params: WorkerParameters) : Worker(context, params) {
    override fun doWork(): Result {
        AlarmHelper.reschedule(applicationContext)
        return Result.success()
    }
}
