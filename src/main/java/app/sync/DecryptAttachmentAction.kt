/*
 * Runs attachmentDecryptTask on the IO dispatcher and copies its outcome into Compose states: the
 * preview on success, the error flag on failure.
 */
package app.sync

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import app.deletion.StoragePreview
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun decryptAttachmentAction(
    context: Context,
    uri: Uri,
    password: String,
    decryptedAttachment: MutableState<StoragePreview?>,
    decryptionError: MutableState<Boolean>,
    isLoading: MutableState<Boolean>,
) {
    val result = withContext(Dispatchers.IO) {
        attachmentDecryptTask(this, context, uri, password)
    }
    decryptedAttachment.value = result.getOrNull()
    decryptionError.value = result.isFailure
    // Loading is cleared in both outcomes, after the result fields have been set.
    isLoading.value = false
}
