/*
 * Registered services map to their entries. The show and hide functions update that map and call
 * refresh, which posts the winning notification on every registered service under one fixed id.
 */
package app.sync

import android.app.Notification
import android.app.NotificationManager
import android.app.Service
import android.os.Build
import app.compat.ForegroundCompat

/**
 * Keeps one foreground notification for every registered service; the
 * entry whose source has the highest ordinal is shown on all of them.
 */
object ForegroundNotifier {
    @JvmField
    val dienste = LinkedHashMap<Service, Eintrag>()

    @JvmStatic
    fun refresh() {
        // On a tie, the earliest registered service wins. This is because maxByOrNull keeps the
        // first maximum, and a LinkedHashMap keeps first-insertion order even when show replaces
        // an entry. With no services, it returns without posting.
        val aktuell = dienste.values.maxByOrNull { it.quelle.ordinal }?.hinweis ?: return
        for (dienst in dienste.keys) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                ForegroundCompat.startForeground(dienst, aktuell)
            } else {
                dienst.startForeground(8741, aktuell)
            }
        }
    }

    @Synchronized
    fun show(dienst: Service, quelle: NotificationSource, hinweis: Notification) {
        dienste[dienst] = Eintrag(quelle, hinweis)
        refresh()
    }

    @Synchronized
    fun hide(dienst: Service) {
        if (dienste.remove(dienst) == null) return
        // DETACH leaves the notification on screen. The code below cancels it only when no service
        // remains; otherwise refresh reposts the winning entry on the remaining services.
        dienst.stopForeground(Service.STOP_FOREGROUND_DETACH)
        if (dienste.isEmpty()) {
            dienst.getSystemService(NotificationManager::class.java)?.cancel(8741)
        } else {
            refresh()
        }
    }
}
