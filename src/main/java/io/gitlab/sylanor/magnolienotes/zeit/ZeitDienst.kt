package io.gitlab.sylanor.magnolienotes.zeit

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import app.sync.ForegroundNotifier
import app.sync.NotificationSource
import app.tracking.service.MinuteTickFlow
import app.tracking.service.PauseStateSaver
import app.tracking.service.PauseStateStore
import app.tracking.service.ServiceStateSaver
import app.tracking.service.StandTimestampPairer
import app.tracking.service.StateMappingCollector
import app.tracking.service.TimeTrackingNotifications
import io.gitlab.sylanor.magnolienotes.R
import io.gitlab.sylanor.magnolienotes.daten.Ablage
import io.gitlab.sylanor.magnolienotes.daten.Zeiteintrag
import io.gitlab.sylanor.magnolienotes.daten.ZeiterfassungStand
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

/**
 * Der Vordergrunddienst der Zeiterfassung: zeigt den laufenden Eintrag als Benachrichtigung und
 * erneuert sie, wenn sich der Erfassungsstand ändert und zu jeder vollen Minute.
 */
class ZeitDienst : Service() {
    companion object {
        /** Startet oder beendet den Dienst passend zum Erfassungsstand (TimeTrackingNotifications). */
        @JvmStatic
        fun synchronisiereDienst(context: Context, stand: ZeiterfassungStand) = TimeTrackingNotifications.syncServiceState(context, stand)

        @JvmStatic
        fun syncServiceState(context: Context, stand: ZeiterfassungStand) = synchronisiereDienst(context, stand)

        /** Eine Pause ohne laufenden Eintrag (er endete oder ging anderswo): ihr Wecker endet (PauseStateSaver). */
        @JvmStatic
        fun onPausedWithoutEntry(service: ZeitDienst) = Ablage.hole(service).aendereZeiterfassung { it.copy(pausenwecker = null) }
    }

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private var wlan = false

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        // The stand as Ablage holds it (StateMappingCollector 0) and the minute ticks (MinuteTickFlow), paired.
        val staende = flow<Any?> { Ablage.hole(this@ZeitDienst).bestand.collect(StateMappingCollector(this, 0)) }
        val minuten = flow<Long> { MinuteTickFlow(this).collect() }
        scope.launch {
            combine(staende, minuten) { stand, jetzt -> StandTimestampPairer(stand as ZeiterfassungStand, jetzt).pair() }
                .collect { (stand, jetzt) ->
                    ForegroundNotifier.show(this@ZeitDienst, NotificationSource.ZEIT, benachrichtigung(stand, jetzt))
                    // The break's alarm rings when due or is set (PauseStateStore); a failed write is tried again at the next tick.
                    val laufend = stand.eintraege.firstOrNull { !it.deleted && it.end == null }
                    PauseStateSaver(this@ZeitDienst, stand.pausenwecker != null, laufend).save()
                    // The end-of-day reminder rings at its minute while an entry runs.
                    if (laufend != null && stand.feierabendwecker?.faellig(laufend, jetzt) == true) wecke(8744, R.string.feierabend_erinnerung)
                }
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // After a restart of the process the stored stand (with the break and its alarm) is loaded first.
        PauseStateStore.lade(this)
        wlan = intent?.getBooleanExtra("wifi_monitor", false) == true
        ForegroundNotifier.show(this, NotificationSource.ZEIT, benachrichtigung(Ablage.hole(this).bestand.value.zeiterfassung, Zeiteintrag.jetzt()))
        // Woken by the break's alarm: it rings, and the service stops again when no entry runs.
        if (intent?.getBooleanExtra("pausenwecker", false) == true) {
            ServiceStateSaver(this).save()
            synchronisiereDienst(this, Ablage.hole(this).bestand.value.zeiterfassung)
        }
        return START_STICKY
    }

    override fun onDestroy() {
        scope.cancel()
        ForegroundNotifier.hide(this)
        super.onDestroy()
    }

    /** Ein Weckruf (Pausenwecker, Feierabendwecker) mit dem Text [text] unter [id]. */
    fun wecke(id: Int, text: Int) {
        val manager = getSystemService(NotificationManager::class.java) ?: return
        manager.createNotificationChannel(NotificationChannel("magnolie_wecker", getString(R.string.label_wecker), NotificationManager.IMPORTANCE_HIGH))
        manager.notify(
            id,
            android.app.Notification.Builder(this, "magnolie_wecker").setSmallIcon(R.drawable.ic_magnolie_timer_24)
                .setContentTitle(getString(R.string.label_wecker)).setContentText(getString(text))
                .setCategory(android.app.Notification.CATEGORY_ALARM).setOnlyAlertOnce(true).setAutoCancel(true).build(),
        )
    }

    private fun benachrichtigung(stand: ZeiterfassungStand, jetzt: Long): android.app.Notification {
        val eintrag = stand.eintraege.firstOrNull { !it.deleted && it.end == null }
        return TimeTrackingNotifications.buildNotification(this, eintrag, jetzt, eintrag != null && stand.isPaused(eintrag, jetzt / 60_000), wlan)
    }
}
