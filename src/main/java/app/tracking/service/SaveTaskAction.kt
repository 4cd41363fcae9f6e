package app.tracking.service

import android.content.Context

/** Ob die WLAN-Automatik das WLAN beobachten darf: dafür braucht Android die genaue Standortfreigabe. */
object SaveTaskAction {
    @JvmStatic
    fun canMonitorWifi(context: Context): Boolean =
        context.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") == 0
}
