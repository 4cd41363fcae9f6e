package io.gitlab.sylanor.magnolienotes

import android.content.Context

/** Eine Meldung an den Nutzer (PartnerImport): ein Hinweis wie showToast. */
object Messages {
    @JvmStatic
    fun show(context: Context, text: String) = showToast(context, text)
}
