package app.tracking.service

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import io.gitlab.sylanor.magnolienotes.R
import io.gitlab.sylanor.magnolienotes.daten.Ablage
import io.gitlab.sylanor.magnolienotes.daten.Zeiteintrag
import io.gitlab.sylanor.magnolienotes.zeit.ZeitDienst

/**
 * Der Pausenstand des [ZeitDienst]es über Neustarts: die laufende Pause und ihr Wecker
 * ([pausenwecker][io.gitlab.sylanor.magnolienotes.daten.ZeiterfassungStand.pausenwecker] mit den schon
 * gemeldeten Minuten) liegen im gespeicherten Erfassungsstand der Ablage.
 */
object PauseStateStore {
    /** Lädt den gespeicherten Stand, falls er (etwa nach einem Neustart des Prozesses) noch nicht geladen ist. */
    @JvmStatic
    fun lade(context: Context) = Ablage.ensureReady(context)

    /**
     * Der Wecker der laufenden Pause: ist er fällig, hält der Dienst seine Minute als gemeldet fest (eine
     * IOException, wenn das Schreiben scheitert) und meldet ihn; sonst wird er gestellt und weckt den Dienst.
     */
    @JvmStatic
    fun update(service: ZeitDienst) {
        val ablage = Ablage.hole(service)
        val stand = ablage.bestand.value.zeiterfassung
        val pausiert = stand.eintraege.any { !it.deleted && it.end == null && it.activeSinceMs != null }
        val weckzeit = if (pausiert) stand.pausenwecker?.alarmMillis() else null
        val alarme = service.getSystemService(AlarmManager::class.java) ?: return
        val weckruf = PendingIntent.getForegroundService(
            service, 8743, Intent(service, ZeitDienst::class.java).putExtra("pausenwecker", true),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )
        when {
            weckzeit == null -> alarme.cancel(weckruf)
            weckzeit > Zeiteintrag.jetzt() ->
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || alarme.canScheduleExactAlarms()) {
                    alarme.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, weckzeit, weckruf)
                } else {
                    alarme.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, weckzeit, weckruf)
                }
            else -> {
                ablage.aendereZeiterfassung { s -> s.copy(pausenwecker = s.pausenwecker?.let { it.copy(signaled = it.signaled + it.minutes!!) }) }
                service.wecke(8743, R.string.wecker_erklaerung)
            }
        }
    }
}
