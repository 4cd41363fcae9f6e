package app.compat

import android.app.Notification

/** Vordergrund-Benachrichtigungen (ab API 31) werden sofort gezeigt, nicht erst nach zehn Sekunden. */
object ForegroundNotificationCompat {
    @JvmStatic
    fun applyForegroundBehavior(builder: Notification.Builder): Notification.Builder =
        builder.setForegroundServiceBehavior(Notification.FOREGROUND_SERVICE_IMMEDIATE)
}
