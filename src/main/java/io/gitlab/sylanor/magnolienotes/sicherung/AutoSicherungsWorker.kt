package io.gitlab.sylanor.magnolienotes.sicherung

import android.content.Context
import android.security.keystore.KeyPermanentlyInvalidatedException
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.backup.BackupError
import app.backup.BackupSettings
import app.backup.DocumentTree
import app.backup.KeyMissingException
import app.contact.ActionInvoker
import app.sync.ActionDispatcher
import app.sync.ActionLambda
import contacts.ContactGroupManager
import io.gitlab.sylanor.magnolienotes.MagnolieApp
import io.gitlab.sylanor.magnolienotes.daten.Ablage
import kotlinx.coroutines.runBlocking

/**
 * Ein Lauf der automatischen Sicherung: alle Daten, mit dem hinterlegten Passwort verschlüsselt, als
 * neue Datei in den gewählten Ordner (ContactGroupManager.createBackup liest sie zurück und prüft
 * sie mit dem Passwort); ältere über die Aufbewahrung hinaus werden entfernt. Fehlt etwas, steht
 * es als Status in den Einstellungen.
 */
class AutoSicherungsWorker(context: Context, params: WorkerParameters) : Worker(context, params) {
    override fun doWork(): Result {
        val einstellungen = BackupSettings.get(applicationContext)
        if (!runBlocking { app.crypto.codec.awaitReadyCoroutine(applicationContext as MagnolieApp) }) return Result.retry()
        val ordner = einstellungen.backupFolder()
            ?: return Result.failure().also { einstellungen.reportProblem(BackupError.ORDNER_FEHLT, true) }
        if (!einstellungen.hasAccess(ordner)) return Result.failure().also { einstellungen.reportProblem(BackupError.FREIGABE_FEHLT, true) }
        val passwort = try {
            einstellungen.readKey()
        } catch (e: Exception) {
            val fehler = if (e is KeyMissingException || e is KeyPermanentlyInvalidatedException) BackupError.SCHLUESSEL_FEHLT else BackupError.PASSWORT_FEHLT
            return Result.failure().also { einstellungen.reportProblem(fehler, true) }
        }
        return try {
            val jetzt = System.currentTimeMillis()
            ContactGroupManager(DocumentTree(applicationContext, ordner)).createBackup(
                jetzt,
                einstellungen.settings().maximum,
                ActionLambda(8, Ablage.hole(applicationContext).bestand.value, passwort) as () -> ByteArray,
                // The check with the password is ActionDispatcher kind 10.
                ActionDispatcher(10, passwort) as (ByteArray) -> Unit,
                // The success mark is ActionInvoker kind 2.
                { ActionInvoker(2, einstellungen)() },
            )
            einstellungen.refresh()
            Result.success()
        } catch (e: Exception) {
            einstellungen.reportProblem(BackupError.AUTHENTIFIZIERUNG_FEHLER, true)
            Result.failure()
        } finally {
            passwort.fill('\u0000')
        }
    }
}
