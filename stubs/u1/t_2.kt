/*
 * Alias of androidx.documentfile's package-private DocumentsContractApi under its compiled name:
 * M = queryForString, one column of a document read through the ContentResolver (null when absent);
 * and compose ui-geometry's throw of an unspecified Size (T, the error that Size.Unspecified.width throws).
 */
package u1

import android.content.Context
import android.net.Uri

object t_2 {
    @JvmStatic
    fun M(context: Context, uri: Uri, column: String): String? =
        context.contentResolver.query(uri, arrayOf(column), null, null, null)?.use {
            if (it.moveToFirst() && !it.isNull(0)) it.getString(0) else null
        }

    @JvmStatic
    fun T(): Float = androidx.compose.ui.geometry.Size.Unspecified.width
}
