package app.sync

import android.content.Context
import androidx.compose.runtime.MutableState
import app.permission.PermissionRequester
import io.gitlab.sylanor.magnolienotes.R
import io.gitlab.sylanor.magnolienotes.daten.Anhang
import io.gitlab.sylanor.magnolienotes.showToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Liest den Anhang auf Dispatchers.Default und fordert die Ablage mit einem
 * Dateinamen an, der aus dem Anhangsnamen und dem Inhaltstyp gebildet wird.
 */
class AttachmentExportLambda(
    private val context: Context,
    private val anhang: Anhang,
    private val freigaben: PermissionRequester,
    private val freigabeWird: MutableState<String?>,
) : suspend () -> Unit {
    override suspend fun invoke() {
        val klartext = withContext(Dispatchers.Default) {
            ReadAttachmentLambda(anhang)()
        }
        // A null result means the attachment could not be read. Nothing is submitted and
        // freigabeWird keeps its previous value.
        if (klartext == null) {
            context.showToast(context.getString(R.string.att_read_failed))
            return
        }
        freigabeWird.value = anhang.id
        // This strips any path, control characters and the last extension, then caps the name at
        // 170 chars. For example, "scans/Beleg.jpg" gives "Beleg". A blank result such as from
        // ".jpg" falls back to "document" for PDF and "image" otherwise.
        val basis = anhang.name.substringAfterLast('/').substringAfterLast('\\')
            .filter { !it.isISOControl() }.trim()
            .substringBeforeLast('.').trim().take(170)
            .ifBlank { if (klartext.mime == "application/pdf") "document" else "image" }
        // Die Endung folgt dem Inhalt, nicht dem Anhangsnamen.
        val dateiname = "$basis.${klartext.endung}"
        freigaben.submit(AttachmentStorageRequest(klartext.mime, dateiname))
    }
}
