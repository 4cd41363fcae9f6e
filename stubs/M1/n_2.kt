/*
 * Alias of the androidx.activity.result.contract.ActivityResultContracts classes that the compiled
 * code merged into one class M1.n_2, whose constructor argument names the contract. It hands every
 * call on to the real contract: 0 CreateDocument, 1 GetContent, 2 OpenDocument, 3 OpenDocumentTree,
 * 4 RequestMultiplePermissions, 5 RequestPermission (the merged classes in name order; the inputs
 * the callers launch with agree: single permission names for 5, arrays of them for 4, MIME arrays
 * for 2, folders for 3). An attachment's export launches CreateDocument with an AttachmentStorageRequest,
 * which gives the document's type and name.
 */
package M1

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts

@Suppress("UNCHECKED_CAST", "DEPRECATION")
class n_2(id: Int) : ActivityResultContract<Any?, Any?>() {
    private val contract = when (id) {
        0 -> ActivityResultContracts.CreateDocument()
        1 -> ActivityResultContracts.GetContent()
        2 -> ActivityResultContracts.OpenDocument()
        3 -> ActivityResultContracts.OpenDocumentTree()
        4 -> ActivityResultContracts.RequestMultiplePermissions()
        else -> ActivityResultContracts.RequestPermission()
    } as ActivityResultContract<Any?, Any?>

    // An attachment's export (AttachmentExportLambda) asks for a document of its own type and name.
    override fun createIntent(context: Context, input: Any?): Intent =
        if (input is app.sync.AttachmentStorageRequest) ActivityResultContracts.CreateDocument(input.mime).createIntent(context, input.name)
        else contract.createIntent(context, input)

    override fun getSynchronousResult(context: Context, input: Any?): SynchronousResult<Any?>? =
        if (input is app.sync.AttachmentStorageRequest) null else contract.getSynchronousResult(context, input)

    override fun parseResult(resultCode: Int, intent: Intent?): Any? = contract.parseResult(resultCode, intent)
}
