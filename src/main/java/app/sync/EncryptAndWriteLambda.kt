/*
 * Encrypts the archive's current contents with a password, writes them to a content URI, reads the
 * file back and verifies it before returning its decrypted preview. Any failure deletes the target
 * and comes back as a failed Result; password and byte buffers are zeroed afterwards.
 */
package app.sync

import android.content.Context
import android.net.Uri
import app.deletion.StoragePreview
import app.deletion.toStoragePreview
import io.gitlab.sylanor.magnolienotes.daten.Ablage
import io.gitlab.sylanor.magnolienotes.daten.CryptoDecryptor
import io.gitlab.sylanor.magnolienotes.readBytes
import java.security.MessageDigest

class EncryptAndWriteLambda(
    private val password: String,
    private val archive: Ablage,
    private val context: Context,
    private val targetUri: Uri,
) : suspend () -> Result<StoragePreview> {

    /**
     * runCatching turns every exception, including the rethrow below, into Result.failure.
     */
    override suspend fun invoke(): Result<StoragePreview> = runCatching {
        val pwd = password.toCharArray()
        try {
            try {
                val encrypted = CryptoDecryptor.encrypt(archive.bestand.value, pwd)
                val groesse = encrypted.size
                // Size and SHA-256 digest are taken before the buffer is zeroed, so the read-back
                // can still be compared.
                val md = MessageDigest.getInstance("SHA-256")
                val prüfsumme = md.digest(encrypted)
                try {
                    // Mode "wt" truncates any existing content; a null stream makes error throw
                    // IllegalStateException.
                    context.contentResolver.openOutputStream(targetUri, "wt")?.use { os ->
                        os.write(encrypted)
                    } ?: error("Datei kann nicht geoeffnet werden")
                } finally {
                    encrypted.fill(0)
                }
                // Zurücklesen und gegen Größe und Prüfsumme des Geschriebenen prüfen
                val gelesen = readBytes(context, targetUri)
                try {
                    check(gelesen.size == groesse &&
                            MessageDigest.isEqual(prüfsumme, MessageDigest.getInstance("SHA-256").digest(gelesen))) { "Check failed." }
                    // Decrypting the read-back bytes shows the file opens with this password.
                    CryptoDecryptor.decrypt(gelesen, pwd).toStoragePreview() // die End-zu-Ende-Prüfung
                } finally {
                    gelesen.fill(0)
                }
            } catch (e: Exception) {
                // Bei Fehlern die unvollständige Datei entfernen; ein Fehler beim Löschen wird ignoriert.
                runCatching { context.contentResolver.delete(targetUri, null, null) }
                throw e
            }
        } finally {
            pwd.fill('\u0000')
        }
    }
}
