package app.sync2

import android.content.Context

/** Ob die Rechte zum Wählen und zum Lesen des Telefonstatus erteilt sind (PhoneSyncHelper.hasPermissions). */
class CallPermissionChecker(private val context: Context) {
    fun isSatisfied(): Boolean = PhoneSyncHelper.hasPermissions(context)

    companion object
}
