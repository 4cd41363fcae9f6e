/*
 * Imports the file at the given URI as an attachment of the note that is currently open as a
 * draft. The file is read on the IO dispatcher. A failed read shows a toast. A successful read is
 * checked against the draft's existing names and against free storage before the draft is replaced
 * and the new attachment is published through pendingAttachment.
 */
package app.sync

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import app.contact.AttachmentUtils
import app.hashing.AppHelpers
import app.ui.AttachmentEvent
import io.gitlab.sylanor.magnolienotes.R
import io.gitlab.sylanor.magnolienotes.daten.Ablage
import io.gitlab.sylanor.magnolienotes.showToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun addAttachmentAction(
    ablage: Ablage,
    context: Context,
    noteId: String,
    uri: Uri,
    pendingAttachment: MutableState<AttachmentEvent?>,
) {
    val result = withContext(Dispatchers.IO) {
        app.sync.readAttachmentTask(context, uri)
    }

    val attachment = result.anhang
    val currentDraft = ablage.entwurf.value.notiz

    when {
        attachment == null -> {
            // Only the too-large status gets its own message; a null status or any other status
            // falls back to the generic import failure.
            val message = when (result.fehler) {
                ImportStatus.ZU_GROSS -> context.getString(R.string.contact_file_too_large_to_imported)
                else -> context.getString(R.string.contact_import_failed)
            }
            showToast(context, message)
        }
        // If no draft is open, or the draft belongs to another note, no branch matches and the
        // attachment is dropped without a message.
        currentDraft != null && currentDraft.id == noteId -> {
            val limits = AttachmentUtils.uniqueNames(currentDraft.anhaenge + attachment)
            val allNoteAttachments = ablage.notizen().flatMap { it.anhaenge }
            val storageDecision = AppHelpers.calculateStorageLimits(
                allNoteAttachments,
                currentDraft.anhaenge,
                limits,
                context.filesDir.usableSpace,
            )
            when {
                // The combined list must grow by exactly one. With two existing attachments,
                // limits needs three entries; otherwise the import counts as failed.
                limits.size != currentDraft.anhaenge.size + 1 ->
                    showToast(context, context.getString(R.string.contact_import_failed))
                !storageDecision.allowed ->
                    showToast(context, context.getString(R.string.contact_storage_full))
                else -> {
                    ablage.setzeNotizEntwurf(currentDraft.copy(anhaenge = limits))
                    pendingAttachment.value = AttachmentEvent(noteId, attachment)
                }
            }
        }
    }
}
