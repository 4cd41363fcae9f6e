package app.work

import android.content.Context
import android.net.Uri
import androidx.documentfile.provider.DocumentFile

/**
 * Ein Dokument eines Dokumentanbieters über seine URI (androidx DocumentFile einer einzelnen URI);
 * a_3 und b sind die übersetzten Namen von Kontext und URI, j() der Name, l() die Änderungszeit.
 */
class DocumentHandle(@JvmField val a_3: Context, @JvmField val b: Uri) {
    private val datei = requireNotNull(DocumentFile.fromSingleUri(a_3, b))

    val uri: Uri get() = b

    fun displayName(): String? = datei.name

    fun j(): String? = displayName()

    fun l(): Long = datei.lastModified()
}
