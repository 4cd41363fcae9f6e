package app.document

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns

/** Liest Angaben eines gewählten Dokuments über den ContentResolver. */
object DocumentReader {
    /** Der Anzeigename des Dokuments; leer, wenn der Anbieter keinen nennt. */
    fun displayName(context: Context, uri: Uri): String =
        context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
            if (cursor.moveToFirst() && !cursor.isNull(0)) cursor.getString(0) else null
        }.orEmpty()
}
