package screen

import android.content.Context
import android.net.Uri
import io.gitlab.sylanor.magnolienotes.daten.Ablage
import kotlinx.coroutines.CoroutineScope

/**
 * CreateDocument result of the backup export: keeps the chosen target for the export screen,
 * which writes it (EncryptAndWriteLambda); a cancelled pick drops the pending export.
 */
class ExportResult(
    private val backupUri: G.h0_2,
    private val backupPayload: G.h0_2,
    private val exportRunning: G.h0_2,
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        val uri = p1 as Uri?
        if (uri == null) {
            backupPayload.value = null
            exportRunning.value = false
        } else {
            backupUri.value = uri
        }
    }
}

/**
 * GetContent result of the backup import: keeps the picked file and opens the password dialog
 * (pendingImport holds its Uri text, which ConfirmAction reads). Nothing opens while an import
 * or export runs.
 */
class ImportFileResult(
    private val backupImportUri: G.h0_2,
    private val pendingImport: G.h0_2,
    private val scope: CoroutineScope,
    private val importRunning: G.h0_2,
    private val context: Context,
    private val ablage: Ablage,
    private val exportRunning: G.h0_2,
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        val uri = p1 as Uri? ?: return
        if (importRunning.value as Boolean || exportRunning.value as Boolean) return
        backupImportUri.value = uri
        pendingImport.value = uri.toString()
    }
}
