/*
 * Handles a one-argument callback in one of two modes. Mode 0 applies a non-null Uri to the backup
 * settings and ignores any failure. Other modes encrypt the given password with PortableCrypto,
 * passing any envelope already stored, save the result Base64-encoded in secure preferences and
 * set the status to BEREIT. Caught exceptions become error reports, and the settings are refreshed
 * after success and after caught failures alike.
 */
package app.sync

import android.net.Uri
import android.security.keystore.KeyPermanentlyInvalidatedException
import android.util.Base64
import app.backup.BackupError
import app.backup.BackupSettings
import app.backup.KeyMissingException
import app.backup.PortableCrypto

class PasswordSaver(
    private val store: BackupSettings,
    private val mode: Int,
) : (Any?) -> Unit {

    override fun invoke(first: Any?) {
        when (this.mode) {
            0 -> {
                val uri = first as Uri?
                if (uri != null) {
                    runCatching { store.applyUri(uri) }
                }
            }
            else -> {
                // The password is copied into a char array so that finally can overwrite it with
                // zeros.
                val password = (first as String).toCharArray()
                val preferences = store.securePreferences
                var oldEnvelope: ByteArray? = null
                var freshEnvelope: ByteArray? = null
                try {
                    preferences.getString("password_envelope_v1", null)?.let {
                        // NO_WRAP matches the flag used when the envelope is written below, so the
                        // decoded bytes equal the stored ones.
                        oldEnvelope = Base64.decode(it, Base64.NO_WRAP)
                    }
                    freshEnvelope = PortableCrypto.Encrypt(password, oldEnvelope, store.keyAlias)
                    preferences.edit()
                        .putString("password_envelope_v1", Base64.encodeToString(freshEnvelope, Base64.NO_WRAP))
                        .apply()
                    // The new envelope is zeroed only after its encoded copy has been queued for
                    // storage.
                    freshEnvelope.fill(0)
                    store.statusPreferences.edit().putString("last_status", "BEREIT").apply()
                } catch (e: KeyMissingException) {
                    // Both key exceptions map to SCHLUESSEL_FEHLT. They must be caught before the
                    // general Exception clause, which would otherwise take them as
                    // AUTHENTIFIZIERUNG_FEHLER.
                    store.reportError(BackupError.SCHLUESSEL_FEHLT, false)
                } catch (e: KeyPermanentlyInvalidatedException) {
                    store.reportError(BackupError.SCHLUESSEL_FEHLT, false)
                } catch (e: Exception) {
                    store.reportError(BackupError.AUTHENTIFIZIERUNG_FEHLER, false)
                } finally {
                    // Runs on every path out of the try, so the old envelope bytes and the
                    // password are cleared even after a failure.
                    oldEnvelope?.fill(0)
                    password.fill('\u0000')
                }
                store.refresh()
            }
        }
    }
}
