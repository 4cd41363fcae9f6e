package app.compat

import android.app.Notification
import android.app.Service
import android.content.pm.ServiceInfo
import androidx.core.app.ServiceCompat

/** Stellt einen Dienst mit der gemeinsamen Benachrichtigung (8741) in den Vordergrund, ab API 34 mit seinem Diensttyp. */
object ForegroundCompat {
    @JvmStatic
    fun startForeground(dienst: Service, hinweis: Notification) =
        ServiceCompat.startForeground(dienst, 8741, hinweis, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
}
