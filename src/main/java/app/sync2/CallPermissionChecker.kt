package app.sync2

import android.content.Context
import android.content.pm.PackageManager

/** Whether this app holds [permissions] (by default the phone permissions the call sync needs). */
class CallPermissionChecker(private val context: Context, private val permissions: Array<String> = PhoneSyncHelper.PHONE_PERMISSIONS) {
    fun isSatisfied(): Boolean = permissions.all { context.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED }

    companion object
}
