package app.sync

import android.app.Activity
import io.gitlab.sylanor.magnolienotes.R
import io.gitlab.sylanor.magnolienotes.showToast

/** Sagt auf dem UI-Thread, was eine Freigabe gebracht hat (ActionLambda Art 0), und schließt die Freigabe. */
class ShareResultRunnable(private val ergebnis: Int, private val activity: Activity) : Runnable {
    override fun run() {
        activity.showToast(
            if (ergebnis > 0) activity.resources.getQuantityString(R.plurals.freigabe_uebernommen, ergebnis, ergebnis)
            else activity.getString(R.string.contact_import_failed)
        )
        activity.finish()
    }
}
