package app.backup

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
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

        @JvmStatic
        fun get(context: Context): BackupSettings =
            instanz ?: synchronized(this) { instanz ?: BackupSettings(context.applicationContext).also { instanz = it } }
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
     * Hält einen Fehler als Status des letzten Laufs fest. Alle Aufrufer im Build geben für
     * [ausLauf] false; ein Lauf der automatischen Sicherung meldet sich selbst.
     */
    @Suppress("UNUSED_PARAMETER")
    fun reportError(fehler: BackupError, ausLauf: Boolean) {
        statusPreferences.edit().putString("last_status", fehler.name).apply()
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
        status = statusPreferences.getString("last_status", null)
            ?.let { runCatching { BackupStatus.valueOf(it) }.getOrNull() } ?: BackupStatus.BEREIT,
    )
}
