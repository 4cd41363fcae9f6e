/*
 * Reads an encrypted file from a URI, decrypts it with the password and converts the plaintext
 * into a StoragePreview; any thrown error becomes a failed Result.
 */
package app.sync

import android.content.Context
import android.net.Uri
import app.deletion.StoragePreview
import app.deletion.toStoragePreview
import io.gitlab.sylanor.magnolienotes.daten.CryptoDecryptor
import io.gitlab.sylanor.magnolienotes.readBytes
import kotlinx.coroutines.CoroutineScope

suspend fun attachmentDecryptTask(
    scope: CoroutineScope,
    context: Context,
    uri: Uri,
    password: String,
): Result<StoragePreview> {
    return runCatching {
        val encrypted = readBytes(context, uri)
        val passwordChars = password.toCharArray()
        // The finally block zeroes the ciphertext and the password copy whether decryption
        // succeeds or throws.
        try {
            CryptoDecryptor.decrypt(encrypted, passwordChars).toStoragePreview()
        } finally {
            encrypted.fill(0)
            passwordChars.fill('\u0000')
        }
    }
}
