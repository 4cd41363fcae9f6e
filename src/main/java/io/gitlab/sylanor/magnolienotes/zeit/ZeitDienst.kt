package io.gitlab.sylanor.magnolienotes.zeit

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import app.tracking.service.TimeTrackingNotifications
import io.gitlab.sylanor.magnolienotes.daten.Ablage
import io.gitlab.sylanor.magnolienotes.daten.Zeiteintrag
import io.gitlab.sylanor.magnolienotes.daten.ZeiterfassungStand

/** Der Vordergrunddienst der Zeiterfassung: zeigt den laufenden Eintrag als Benachrichtigung. */
class ZeitDienst : Service() {
    companion object {
        /** Startet oder beendet den Dienst passend zum Erfassungsstand (TimeTrackingNotifications). */
        @JvmStatic
        fun synchronisiereDienst(context: Context, stand: ZeiterfassungStand) = TimeTrackingNotifications.syncServiceState(context, stand)

        @JvmStatic
        fun syncServiceState(context: Context, stand: ZeiterfassungStand) = synchronisiereDienst(context, stand)
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val eintrag = Ablage.hole(this).bestand.value.zeiterfassung.eintraege.firstOrNull { !it.deleted && it.end == null }
        val wlan = intent?.getBooleanExtra("wifi_monitor", false) == true
        startForeground(8742, TimeTrackingNotifications.buildNotification(this, eintrag, Zeiteintrag.jetzt(), false, wlan))
        return START_STICKY
    }
}
