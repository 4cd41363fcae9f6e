package io.gitlab.sylanor.magnolienotes.aufgaben

import android.content.Context
import android.content.Intent
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import kotlinx.coroutines.runBlocking
import pruefung.WeckerCheck

/**
 * Löst den Weckruf über [Wecker] aus, sobald WorkManager den Auftrag startet.
 * Schlägt die Prüfung fehl oder wird der Worker gestoppt, wird der Auftrag
 * später erneut versucht.
 */
class WeckerWorker(context: Context, params: WorkerParameters) :
    Worker(context, params) {

    override fun doWork(): Result {
        return try {
            // Ohne positive Prüfung des Auftrags entsteht noch kein Alarm;
            // WorkManager versucht es später erneut.
            if (!runBlocking { WeckerCheck(applicationContext) }) return Result.retry()
            // The check can take a while, so if the worker was stopped meanwhile, no alarm starts
            // and the work is retried.
            if (isStopped) return Result.retry()
            val alarm = Intent()
                .setAction(inputData.getString("action"))
                .putExtra("aufgabe", inputData.getString("aufgabe"))
            // -1 stands for a missing key, so absent or negative values add no extra and 0 or
            // later is passed on.
            val weckzeit = inputData.getLong("weckzeit", -1L)
            if (weckzeit >= 0) alarm.putExtra("weckzeit", weckzeit)
            Wecker().start(applicationContext, alarm)
            // Nach einer erledigten Aufgabe den Versand ausstehender
            // Erinnerungen einmalig anstoßen.
            if (alarm.action == "io.gitlab.sylanor.magnolienotes.AUFGABE_ERLEDIGT" && !isStopped) {
                // With KEEP, this request is dropped while an outbox run is still queued or
                // running.
                WorkManager.getInstance(applicationContext).enqueueUniqueWork(
                    "magnolie-reminder-outbox",
                    ExistingWorkPolicy.KEEP,
                    OneTimeWorkRequest.Builder(ErinnerungsVersandWorker::class.java).build(),
                )
            }
            Result.success()
        } catch (_: Throwable) {
            // Jeder Fehler führt zu einem erneuten Versuch.
            Result.retry()
        }
    }
}
