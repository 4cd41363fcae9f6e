package app.backup

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.util.Base64
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import io.gitlab.sylanor.magnolienotes.sicherung.AutoSicherungsWorker
import java.util.concurrent.TimeUnit
import java.security.KeyStore
import javax.crypto.SecretKey
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Einstellungen der automatischen Sicherung: Schalter, Intervall und der vom Nutzer gewählte
 * Ordner (ein SAF-Baum mit dauerhafter Freigabe) in SharedPreferences, das Passwort als Hülle
 * (PortableCrypto) in eigenen Einstellungen unter einem Keystore-Schlüssel. [state] gibt den
 * gelesenen Stand für die Oberfläche; [refresh] liest ihn nach jeder Änderung neu.
 */
class BackupSettings(val context: Context) {
    companion object {
        @Volatile
        private var instanz: BackupSettings? = null

        /** Die Bedingungen eines Laufs (keine). */
        @JvmStatic
        fun constraints(): Constraints = Constraints.NONE

        @JvmStatic
        fun get(context: Context): BackupSettings = synchronized(this) {
            // Wie die Ablage: ein neuer Anwendungskontext bekommt neue Einstellungen.
            instanz?.takeIf { it.context === context.applicationContext }
                ?: BackupSettings(context.applicationContext).also { instanz = it }
        }
    }

    /** Schalter, Intervall, Ordner und der Status des letzten Laufs ("last_status", "last_success"). */
    val statusPreferences: SharedPreferences = context.getSharedPreferences("auto_portable_backup", Context.MODE_PRIVATE)

    /** Die Passworthülle ("password_envelope_v1"). */
    val securePreferences: SharedPreferences =
        context.getSharedPreferences("auto_portable_backup_secure", Context.MODE_PRIVATE)

    /** Der Schlüssel der Passworthülle im Android-Keystore; null, solange keiner angelegt ist. */
    val keyAlias = KeyProvider {
        KeyStore.getInstance("AndroidKeyStore").apply { load(null) }.getKey("magnolie-auto-portable-passwort-v1", null) as SecretKey?
    }

    private val stand = MutableStateFlow(read())

    fun state(): StateFlow<AutoBackupSettings> = stand

    /** Übernimmt den gewählten Ordner: die Freigabe wird dauerhaft genommen und der Baum gemerkt. */
    fun applyUri(uri: Uri) {
        context.contentResolver.takePersistableUriPermission(
            uri,
            Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION,
        )
        statusPreferences.edit().putString("folder", uri.toString()).apply()
        refresh()
    }

    /**
     * Hält einen Fehler als Status des letzten Laufs fest; [ausLauf] ist true, wenn ihn ein Lauf
     * der automatischen Sicherung (AutoSicherungsWorker) meldet, und wird gleich behandelt.
     */
    @Suppress("UNUSED_PARAMETER")
    fun reportError(fehler: BackupError, ausLauf: Boolean) {
        statusPreferences.edit().putString("last_status", fehler.name).apply()
    }

    /** The preferences of switch, interval, retention, folder and last run (the name the switches use). */
    val preferences: SharedPreferences get() = statusPreferences

    /** The preferences that hold the password envelope; enabling asks whether it holds one. */
    val passwordEnvelopeV1: SharedPreferences get() = securePreferences

    /** Der gewählte Ordner; null, solange keiner gewählt ist. */
    fun backupFolder(): Uri? = statusPreferences.getString("folder", null)?.let(Uri::parse)

    /** Ob die dauerhafte Lese- und Schreibfreigabe für den Ordner noch besteht. */
    fun hasAccess(ordner: Uri): Boolean = context.contentResolver.persistedUriPermissions
        .any { it.uri == ordner && it.isReadPermission && it.isWritePermission }

    /** Das Passwort aus seiner Hülle; der Aufrufer überschreibt es nach Gebrauch (n()). */
    fun readKey(): CharArray = PortableCrypto.Decrypt(
        Base64.decode(requireNotNull(securePreferences.getString("password_envelope_v1", null)), Base64.NO_WRAP),
        keyAlias,
    )

    /** Hält einen Fehler fest und zeigt ihn. */
    fun reportProblem(fehler: BackupError, ausLauf: Boolean) {
        reportError(fehler, ausLauf)
        refresh()
    }

    fun publishStatus() = refresh()

    fun settings(): AutoBackupSettings = read()

    /** Plant die regelmäßige Sicherung nach Schalter und Intervall, oder nimmt sie heraus. */
    fun reschedule() {
        val arbeit = WorkManager.getInstance(context)
        val aktuell = read()
        if (!aktuell.enabled) {
            arbeit.cancelUniqueWork("magnolie-auto-portable-backup")
            return
        }
        val tage = if (aktuell.interval == BackupInterval.WOECHENTLICH) 7L else 1L
        arbeit.enqueueUniquePeriodicWork(
            "magnolie-auto-portable-backup",
            ExistingPeriodicWorkPolicy.UPDATE,
            PeriodicWorkRequestBuilder<AutoSicherungsWorker>(tage, TimeUnit.DAYS).setConstraints(constraints()).build(),
        )
    }

    /** Schaltet die automatische Sicherung ein, wenn Ordner, Freigabe, Passwort und Schlüssel da sind, oder aus. */
    fun setEnabled(p1: Boolean) {
        // When enabling, the checks run in order and stop at the first failure, which is reported
        // while "enabled" stays unchanged. Disabling is always stored.
        if (p1) {
            val ordner = backupFolder()
            when {
                ordner == null -> {
                    reportProblem(BackupError.ORDNER_FEHLT, false)
                }
                !hasAccess(ordner) -> {
                    reportProblem(BackupError.FREIGABE_FEHLT, false)
                }
                // This only checks that the stored envelope text contains the marker. It does not
                // parse the envelope.
                !passwordEnvelopeV1.contains("password_envelope_v1") -> {
                    reportProblem(BackupError.PASSWORT_FEHLT, false)
                }
                // A key counts as missing both when readKey throws and when calling n() on the key
                // throws.
                runCatching { readKey().also { it.n() } }.isFailure -> {
                    reportProblem(BackupError.SCHLUESSEL_FEHLT, false)
                }
                else -> {
                    preferences.edit().putBoolean("enabled", p1).putString("last_status", "BEREIT").apply()
                    reschedule()
                    publishStatus()
                }
            }
        } else {
            preferences.edit().putBoolean("enabled", p1).putString("last_status", "BEREIT").apply()
            reschedule()
            publishStatus()
        }
        Unit
    }

    fun setInterval(p1: BackupInterval) {
        preferences.edit().putString("interval", p1.name).apply()
        reschedule()
        publishStatus()
        Unit
    }

    fun setRetention(retention: Int) {
        // Out-of-range values are clamped rather than rejected, so 1 is stored as 2 and 50 as 30.
        preferences.edit().putInt("retention", retention.coerceIn(2, 30)).apply()
        reschedule()
        publishStatus()
        Unit
    }

    /** Startet gleich einen Lauf der eingeschalteten Sicherung. */
    fun jetztTesten() {
        val objektBesitzer = this
        val einstellungenReifeit = objektBesitzer.settings()
        // When the setting is disabled, nothing is enqueued.
        if (einstellungenReifeit.enabled) {
            val kontext = objektBesitzer.context
            // REPLACE makes a new test run take the place of any pending one under the
            // same unique name.
            WorkManager.getInstance(kontext).enqueueUniqueWork(
                "magnolie-auto-portable-backup-test",
                ExistingWorkPolicy.REPLACE,
                OneTimeWorkRequestBuilder<AutoSicherungsWorker>()
                    .setConstraints(BackupSettings.constraints())
                    .build(),
            )
        }
        Unit
    }

    /** Liest den Stand neu aus den Einstellungen. */
    fun refresh() {
        stand.value = read()
    }

    private fun read(): AutoBackupSettings = AutoBackupSettings(
        enabled = statusPreferences.getBoolean("enabled", false),
        interval = statusPreferences.getString("interval", null)
            ?.let { runCatching { BackupInterval.valueOf(it) }.getOrNull() } ?: BackupInterval.TAEGLICH,
        lastBackupAt = statusPreferences.getLong("last_success", 0L).takeIf { it > 0L },
        folderSelected = statusPreferences.getString("folder", null) != null,
        passwordSet = securePreferences.getString("password_envelope_v1", null) != null,
        maximum = statusPreferences.getInt("retention", 7),
        status = statusPreferences.getString("last_status", null)
            ?.let { runCatching { BackupStatus.valueOf(it) }.getOrNull() } ?: BackupStatus.BEREIT,
    )
}
