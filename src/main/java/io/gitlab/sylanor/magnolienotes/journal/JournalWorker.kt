package io.gitlab.sylanor.magnolienotes.journal

import android.content.Context
import androidx.work.ListenableWorker.Result
import androidx.work.Worker
import androidx.work.WorkerParameters
import io.gitlab.sylanor.magnolienotes.MagnolieApp
import kotlinx.coroutines.runBlocking

/**
 * Hintergrund-Tick: schreibt das Journal, sobald die App bereit ist. Ist sie
 * es noch nicht oder schlägt der Schritt fehl, wird er später erneut versucht.
 */
internal class JournalWorker(context: Context, params: WorkerParameters) :
    Worker(context, params) {
    override fun doWork(): Result {
        val app = applicationContext
        // Every Throwable, including a failed cast to MagnolieApp, ends in retry, so this worker
        // never reports failure.
        return try {
            // Prüfen, ob die App bereit ist; sonst später erneut versuchen.
            val vorhanden = runBlocking { (app as MagnolieApp).awaitReady() }
            if (!vorhanden) return Result.retry()
            // Runs only once getAwaitReady has returned true; success is reported only if
            // journalisieren returns without throwing.
            JournalWriter.getInstance(app).journalisieren()
            Result.success()
        } catch (_: Throwable) {
            // Exceptions an der WorkManager-Grenze werden als Retry behandelt.
            Result.retry()
        }
    }
}
