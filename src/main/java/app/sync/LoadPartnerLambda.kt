package app.sync

import android.content.Context
import android.net.Uri
import app.contact.CategoryHost
import app.contact.PartnerEntry
import io.gitlab.sylanor.magnolienotes.readBytes

/** Liest die Einladung aus der Paarungsdatei [uri] und löst sie beim Motor ein (lookup); ein Fehler kommt als Result zurück. */
class LoadPartnerLambda(private val context: Context, private val uri: Uri, private val target: CategoryHost) : () -> Result<PartnerEntry> {
    override fun invoke() = runCatching { target.lookup(String(readBytes(context, uri)).trim()) }
}
